/*
 * Runs a share action for a PostCard from a menu: kind 0 launches sharing of the card directly,
 * and any other kind shows a share confirmation dialog. Both branches then report
 * MoreMenuResult.create(5) to the consumer through MNCallback.safeInvoke.
 */
package app.deferred

import android.content.Context
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ShareAction(
    private val context: Context,
    private val card: PostCard,
    private val kind: Int,
    consumer: MNConsumer<*>
): MNAction, Serializable {
    /**
     * The consumer is stored under an unchecked cast to MNConsumer<Any> so it can take a
     * MoreMenuResult; because generics are erased, a consumer of another type fails only when it
     * reads the value.
     */
    private val consumer: MNConsumer<Any> = consumer as MNConsumer<Any>

    @Throws(Exception::class)
    override fun runThrows() {
        // Each kind is a separate callback sharing this class
        when (kind) {
            0 -> {
                Timber.d("Share Selected")
                AppUtil.launchShareCard(context, card)
                // Both branches send the same result code 5 after their share step.
                MNCallback.safeInvoke(consumer, MoreMenuResult.create(5))
            }
            else -> {
                Timber.d("Share Selected")
                DialogUtil.showShareConfirmationDialog(context, card, false)
                MNCallback.safeInvoke(consumer, MoreMenuResult.create(5))
            }
        }
    }
}
