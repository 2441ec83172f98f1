package consumers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import app.dispatch2.ResponseRouter
import java.io.Serializable

/**
 * Consumer for the external plan selection screen; the handling is selected by [type].
 */
class PlanSelectionConsumer(
    @JvmField val fragment: ExternalPlanSelectionFragment,
    @JvmField val type: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(o: Any?) {
        // Type 0 expects o to be an MNConsumer. Every other type treats o as an Int scroll
        // direction, and any other value throws ClassCastException.
        when (type) {
            0 -> {
                // Fetches the bundles, then passes success and error responses to the provided callback
                @Suppress("UNCHECKED_CAST")
                val callback = o as MNConsumer<Any?>
                NetworkPresenter.getBundles(
                    fragment,
                    BundleQueryOptions().withExternalBundles(Network.intermediate(true).id),
                    ResponseRouter(18, callback),
                    ResponseRouter(19, callback)
                )
            }
            else -> {
                // Disables body touch interception while scrolling horizontally
                val direction = o as Int
                // Non-horizontal directions leave the intercept as it is, and this consumer never
                // turns it back on.
                if (ScrollDirection.isHorizontal(direction)) {
                    fragment.toggleBodyTouchIntercept(false)
                }
            }
        }
    }
}
