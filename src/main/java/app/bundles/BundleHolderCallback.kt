package app.bundles

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import timber.log.Timber
import java.io.Serializable

/**
 * The end of a step on one bundle card of the discovery carousel ([holder]): the card redraws
 * and its button is idle again. [kind] 0: another plan was bound to the card; 2: the member kept
 * the plan chosen before (the confirmation's cancel); 3: a purchase ended.
 */
class BundleHolderCallback(
    @JvmField val holder: Any?,
    @JvmField val kind: Int,
) : MNAction, MNConsumer<Any?>, Serializable {
    override fun runThrows() = finish()

    override fun acceptThrows(value: Any?) = finish()

    private fun finish() {
        val card = (holder as DiscoveryCardAdapter.BundleViewHolder).component
        Timber.d("Bundle card step %d done", kind)
        card.model.markIdle()
        card.renderAndPopulate()
    }
}
