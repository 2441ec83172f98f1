/*
 * Wraps one MNConsumer with a fixed branch number, and acceptThrows uses that number to decide how
 * to read and pass on a response. For each branch the response is cast to the type that branch
 * expects. Then either its items, the response itself, a built card, a fallback value or a wrapper
 * is handed to the consumer. List branches give the consumer lists and error branches give it
 * CommandError or a fallback. The post branches also store a card in Feed before handing one on.
 */
package app.dispatch2

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import app.handlers2.BusyModelCallback
import timber.log.Timber
import java.io.Serializable

/**
 * Routes responses to the correct MNConsumer based on a branch index.
 */
class ResponseRouter(
    val branch: Int,
    val consumer: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {
    /**
     * Takes the branch last. Only branch and consumer are passed to the primary constructor; the
     * fragment is not kept.
     */
    constructor(fragment: AboutSolmeBexFragment, consumer: MNConsumer<Any?>, branch: Int) : this(branch, consumer)

    /**
     * Each cast below throws ClassCastException before the consumer is reached if the response is
     * not that branch's type. A null response fails too, since every target type is non-null.
     */
    override fun acceptThrows(response: Any?) {
        // Any number without its own case, such as 29 or -1, goes to the else branch and is read
        // as a CommandError.
        when (branch) {
            0 -> {
                // This bare cast acts as a type check and smart-casts response, which lets the
                // next line read items.
                response as ListData<*>
                consumer.accept(response.items)
            }
            1 -> {
                response as CommandError
                Timber.w("Could not obtain bundle list: ${response.message}")
                // Failure branches 1, 3, 5 and 19 hand over an empty list, so the consumer gets a
                // list just as the ListData branches 0, 2, 4 and 18 give it.
                consumer.accept(ArrayList<Unit>())
            }
            2 -> {
                response as ListData<*>
                consumer.accept(response.items)
            }
            3 -> {
                response as CommandError
                Timber.w("Could not obtain hosts list: %s", response.message)
                consumer.accept(ArrayList<Unit>())
            }
            4 -> {
                response as ListData<*>
                consumer.accept(response.items)
            }
            5 -> {
                response as CommandError
                Timber.w("Could not obtain host and moderator list: %s", response.message)
                consumer.accept(ArrayList<Unit>())
            }
            6 -> {
                val eventData = response as EventData
                // PostCard.create runs twice here, so the card stored in Feed and the card passed
                // to the consumer come from separate calls.
                val card = PostCard.create(eventData)
                Feed.storeCard(PostCard.create(eventData), false)
                consumer.accept(card)
            }
            7 -> {
                val postData = response as PostData
                val card = PostCard.create(postData)
                Feed.storeCard(PostCard.create(postData), false)
                consumer.accept(card)
            }
            8 -> {
                val exception = response as CommandError
                Timber.e("Could not save post: ${exception.message}")
                // The error goes through MNCallback.safeInvoke rather than a direct accept call.
                MNCallback.safeInvoke(consumer, exception)
            }
            9 -> {
                val exception = response as CommandError
                Timber.e("Failed to delete post: ${exception.message}")
                MNCallback.safeInvoke(consumer, exception)
            }
            10 -> {
                val exception = response as CommandError
                Timber.e("Could not remove saved post: ${exception.message}")
                MNCallback.safeInvoke(consumer, exception)
            }
            11 -> {
                response as CommandError
                // Branches 11 to 16, 24 to 28 and else all pass the CommandError on unchanged.
                consumer.accept(response)
            }
            12 -> {
                response as CommandError
                consumer.accept(response)
            }
            13 -> {
                response as CommandError
                consumer.accept(response)
            }
            14 -> {
                response as CommandError
                consumer.accept(response)
            }
            15 -> {
                response as CommandError
                consumer.accept(response)
            }
            16 -> {
                response as CommandError
                consumer.accept(response)
            }
            17 -> {
                response as CommandError
                // The error dialog is shown here, and the consumer only learns that the action
                // failed through false.
                DialogUtil.showError(response)
                consumer.accept(false)
            }
            18 -> {
                response as ListData<*>
                consumer.accept(response.items)
            }
            19 -> {
                response as CommandError
                Timber.w("Could not obtain bundle list: %s", response.message)
                consumer.accept(ArrayList<Unit>())
            }
            20 -> {
                response as ButtonModel
                // Unlike most branches, this one expects a ButtonModel and forwards it as is.
                consumer.accept(response)
            }
            21 -> {
                val model = response as LegacyButtonModel
                // The model is marked busy before the consumer receives it wrapped in a
                // BusyModelCallback.
                model.markBusy()
                consumer.accept(BusyModelCallback(model, 0))
            }
            22 -> {
                response as CommandError
                MNCallback.safeInvoke(consumer, response)
            }
            23 -> {
                response as ListData<*>
                // Unlike branches 0, 2, 4 and 18, this passes the whole ListData rather than its
                // items.
                consumer.accept(response)
            }
            24 -> {
                response as CommandError
                consumer.accept(response)
            }
            25 -> {
                response as CommandError
                consumer.accept(response)
            }
            26 -> {
                response as CommandError
                consumer.accept(response)
            }
            27 -> {
                response as CommandError
                consumer.accept(response)
            }
            28 -> {
                response as CommandError
                consumer.accept(response)
            }
            else -> {
                response as CommandError
                consumer.accept(response)
            }
        }
    }
}
