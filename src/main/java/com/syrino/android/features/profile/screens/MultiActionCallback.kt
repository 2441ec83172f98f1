/*
 * Packs several unrelated callbacks into one serializable consumer: kind picks the branch in
 * acceptThrows, and five untyped slots carry that branch's inputs. Each public constructor fixes a
 * kind (or takes one) and an order of slots, and the branch casts the slots back, so a constructor
 * and its branch must agree. Two branches read a Ref.ObjectRef's element when the callback runs,
 * not when it is built, so the ref can be filled in after the callback exists. The branches cover
 * location badge clicks, a discovery carousel load, sending an RSVP, storing a saved RSVP and
 * loading a comment thread.
 */
package com.syrino.android.features.profile.screens

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.chat.fragments.ChildCommentsCallback
import com.syrino.android.features.chat.fragments.FragmentActionConsumer
import com.syrino.android.features.content.shared.data.PostDetail
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.BaseInfoFragment
import callbacks.ResultDispatchConsumer
import kotlin.jvm.internal.Ref
import app.consumers.RecyclerRenderTask
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer that runs one of several callbacks, chosen by [kind], on the arguments it holds.
 */
class MultiActionCallback
/**
 * Each slot means something different per kind; a slot of the wrong type fails with
 * ClassCastException only when acceptThrows runs, not here.
 */
private constructor(
    private val kind: Int,
    private val first: @JvmSuppressWildcards Any?,
    private val second: @JvmSuppressWildcards Any?,
    private val third: @JvmSuppressWildcards Any?,
    private val fourth: @JvmSuppressWildcards Any?,
    private val fifth: Any?,
) : MNConsumer<Any?>, Serializable {

    // Kind 3: event, response, user, instance id, then the action run once both are stored.
    constructor(
        event: Event,
        response: RsvpResponse,
        instanceId: String?,
        user: User,
        onComplete: MNAction,
    ) : this(3, event, response, user, instanceId, onComplete)

    // Kind 2: the slot order puts the response ref first and the handler second, unlike the
    // parameter order.
    constructor(
        handler: SubscriptionHandler,
        event: Event,
        responseRef: Ref.ObjectRef<*>,
        onSuccess: MNAction,
        onError: MNConsumer<Any?>,
    ) : this(2, responseRef, handler, event, onSuccess, onError)

    // The caller picks the kind; the handler always lands in fourth, where the default branch
    // reads it for the child-comment fetch.
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        handler: SubscriptionHandler,
        fifth: Any?,
        kind: Int,
    ) : this(kind, first, second, third, handler, fifth)

    // Kind 0: the clear-location ref goes to second and the edit badge to fifth.
    constructor(
        guessedLocationRef: Ref.ObjectRef<*>,
        user: User,
        fragment: LegacyProfileEditFragment,
        editLocationBadge: BadgeModel,
        clearLocationRef: Ref.ObjectRef<*>,
    ) : this(0, guessedLocationRef, clearLocationRef, user, fragment, editLocationBadge)

    @Throws(Throwable::class)
    override fun acceptThrows(arg: @JvmSuppressWildcards Any?) {
        when (kind) {
            0 -> { // selectLocationCallback
                arg as BadgeModel
                // Checks run in this order, so a badge matching several targets takes the first:
                // guessed location, then edit, then clear. Clicking the guessed badge when the
                // user has no guessed location does nothing.
                if (arg == (first as Ref.ObjectRef<*>).element) {
                    third as User
                    fourth as LegacyProfileEditFragment
                    if (third.hasGuessedLocation) {
                        third.clearGuessedLocation()
                        fourth.useCheckIcon = true
                        fourth.populateProfileForm(third)
                        // The form is rebuilt before the delayed scroll runnable is queued with
                        // the same user.
                        fourth.runWithDelay(3000, ProfileEditScrollRunnable(fourth, third))
                    }
                } else if (arg == fifth as BadgeModel) {
                    Timber.d("Launching Location Editor...")
                    FragmentNavigator.showFragment(SearchLocationFragment.create(false))
                } else  if (arg == (second as Ref.ObjectRef<*>).element) {
                    third as User
                    fourth as LegacyProfileEditFragment
                    third.clearLocationData()
                    fourth.populateProfileForm(third)
                }
            }
            1 -> { // aggLoadDiscoverCallback
                val bundles = arg as List<BundleThinData>
                val container = first as ContainerComponent
                val view = second as PlaceholderComponent
                // Example: two bundles swap the placeholder for a horizontal carousel; an empty
                // list removes it, hides the container and runs fifth, which the non-empty path
                // never calls.
                if (bundles.isNotEmpty()) {
                    val recycler = third as RecyclerComponent
                    container.replaceChild(view, recycler)

                    val adapter = DiscoveryCardAdapter(Network.intermediate(true))
                    val fragment = fourth as BaseInfoFragment<*>
                    adapter.updateFragment(fragment)

                    adapter.updateModels(DiscoveryEmpty(), BundleThinData.toHackSearchResult(bundles))
                    adapter.setSideMarginsRes(R.dimen.pixel_20dp)

                    val layoutManager = LinearLayoutManager(fragment.viewContext, RecyclerView.HORIZONTAL, false)

                    // These are set on the model before renderAndPopulate is called below.
                    recycler.model.adapter = adapter
                    recycler.model.layoutManager = layoutManager
                    recycler.model.height = MNDimen.fromDimensionRes(R.dimen.bundle_discovery_card_height)

                    recycler.withTopMarginRes(R.dimen.pixel_8dp)
                    recycler.withBottomMarginRes(R.dimen.pixel_8dp)
                    recycler.renderAndPopulate()

                    // Once rendered, a RecyclerRenderTask for this recycler is queued on the
                    // fragment with a 500 delay.
                    fragment.runWithDelay(RecyclerRenderTask(recycler, 3), 500)
                } else {
                    container.removeChild(view)
                    (container.model as ContainerModel).gone()
                    MNCallback.safeInvoke(fifth as MNAction)
                }
            }
            2 -> { // rsvpCallback
                // The argument is only a flag; the RSVP itself comes from the response ref, read
                // now and possibly null.
                val isForFullEvent = arg as Boolean
                LoadingDialog.showDark()
                val user = User.current()
                // Success goes to fourth and failure to fifth, each wrapped before being passed to
                // markRsvpStatus.
                user.markRsvpStatus(
                    second as SubscriptionHandler,
                    third as Event,
                    (first as Ref.ObjectRef<*>).element as RsvpResponse?,
                    isForFullEvent,
                    callbacks.IndexedAction(11, fourth as MNAction),
                    ResultDispatchConsumer(16, fifth as MNConsumer<Any?>)
                );
            }
            3 -> { // rsvp saved: store the response on the event and the current user
                // The incoming argument is not read; all inputs come from the slots.
                val event = first as Event
                val response = second as RsvpResponse
                event.setResponse(response)

                val user = third as User
                // When isNotBlankOrNull holds, the response is keyed by event.currentInstance.id,
                // not by the passed id itself; otherwise any per-instance entry is removed and the
                // response is keyed by event.id in rsvpsMap.
                if ((fourth as String?).isNotBlankOrNull()) {
                    user.userData.rsvpsInstanceMap.put(event.currentInstance.id, response)
                } else {
                    user.userData.rsvpsInstanceMap.remove(event.currentInstance.id)
                    user.userData.rsvpsMap.put(event.id, response);
                }

                (fifth as MNAction).run()
            }
            else -> { // getChildrenCallback
                // Any kind not handled above lands here. The fetched comments are added to the
                // post first, whichever path follows.
                val commentList = arg as ListData<*>
                val postDetail = first as PostDetail
                postDetail.addComments(commentList);

                val targetComment = second as CommentData
                // A top-level target ends the load by invoking third; a child target instead hands
                // third to ChildCommentsCallback, the success callback for the thread fetched
                // around the target's reply-to id.
                if (!targetComment.hasParent()) {
                    Timber.d("Fetched ${commentList.size()} around target comment.")
                    MNCallback.safeInvoke(third as MNAction)
                } else { // target is a child, so fetch the thread around it
                    Timber.d("Fetching child thread centered around target (child) comment...")

                    NetworkPresenter.getChildrenComments(
                        fourth as SubscriptionHandler,
                        postDetail.postId,
                        targetComment.id,
                        targetComment.replyToId,
                        null,
                        null,
                        ChildCommentsCallback(postDetail, targetComment, 11, third as MNAction),
                        ResultDispatchConsumer(29, fifth as MNConsumer<Any?>)
                    )
                }
            }
        }
    }
}
