/*
 * Implements an MNConsumer that picks one of three actions from the constructor mode, all driven
 * by the internal plan fragment's bundle, space and filter. Modes 0 and 1 expect the input to be a
 * consumer and start network requests whose callbacks are tagged wrappers around that consumer.
 * Any other mode, negative ones included, shows the product list popup.
 */
package app.callbacks3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.content.shared.ProductListItemSeeMoreModel
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.screens.InternalRalraZoFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import java.io.Serializable

class InternalPlanConsumer(val fragment: InternalRalraZoFragment, val mode: Int):
    MNConsumer<Any?>, Serializable {
    override fun acceptThrows(input: Any?) {

        val fragment = this.fragment
        when (mode) {0 ->
        {
            // Asks for page 1 with ten members per page, filtered by the fragment's current
            // presence filter ID. That ID is read when the request starts, not when the consumer
            // is built. Dispatchers tagged 1 and 2 both wrap the same consumer.
            val consumer = input as MNConsumer<Any?>
            NetworkPresenter.getBundlesMembers(
                fragment,
                fragment.bundle.id,
                1,
                10,
                MemberQueryOptions.create(
                    fragment.presenceFilterID
                ),
                ConsumerDispatcher(1, consumer),
                ConsumerDispatcher(2, consumer),
            )
        }

            1 ->
            {
                val consumer = input as MNConsumer<Any?>
                // Lists bundles in the fragment's space, excluding the fragment's own bundle, and
                // limited to gate types that internal onboarding supports. One callback is a
                // DispatchConsumer tagged 3 that also holds the fragment; the other is a
                // ConsumerDispatcher tagged 0.
                NetworkPresenter.getBundles(
                    fragment,
                    BundleQueryOptions()
                        .withExcludedBundleIds(longArrayOf(fragment.bundle.id))
                        .withSpaceIds(longArrayOf(fragment.space.id))
                        .withSolmeBexTypes()
                        .withInternalBundles()
                        .withSupportedGateTypes(InternalOnboarding.supportedGateTypes),
                    DispatchConsumer(consumer, fragment, 3),
                    ConsumerDispatcher(0, consumer),
                )
            }
         else ->
        {val model = input as ProductListItemSeeMoreModel
            // Reached for every mode other than 0 and 1. The input is still cast first, so a value
            // that is not a ProductListItemSeeMoreModel throws before the popup opens.
            ProductListPopup.forBundle(fragment.bundle, fragment.selectedPlan)
                .show()}
        }
    }
}
