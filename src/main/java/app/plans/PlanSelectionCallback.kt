/*
 * Serves two roles for the plan-selection fragment, chosen by kind. Kind 0 treats the value as a
 * consumer and requests bundles for the intermediate network. Every other kind reads the value as
 * a scroll direction.
 */
package app.plans

import app.handlers2.SwitchedConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import java.io.Serializable

class PlanSelectionCallback(
    private val fragment: InternalPlanSelectionFragment,
    private val kind: Int,
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(o: Any) {
        val b = fragment
        if (kind == 0) {
            val userRefresh = o as MNConsumer<Any?>
            val options = BundleQueryOptions().withExternalBundles(Network.intermediate(true).id)
            // Success and failure both wrap the same consumer, with SwitchedConsumer codes 22 and
            // 23.
            NetworkPresenter.getBundles(b, options, SwitchedConsumer(22, userRefresh), SwitchedConsumer(23, userRefresh))
            return
        }
        val scrollDirection = o as Int
        // Only a horizontal direction changes anything, by turning the body touch intercept off.
        // Nothing here turns it back on.
        if (ScrollDirection.isHorizontal(scrollDirection)) {
            b.toggleBodyTouchIntercept(false)
        }
    }
}
