/*
 * Implements an MNConsumer whose acceptThrows branches on the constructor mode. Mode 0 treats the
 * input as a consumer and requests the fragment's bundle members. Any other mode opens the product
 * list popup for the fragment's bundle and selected plan.
 */
package app.callbacks3

import app.bootstrap.ResultRelayConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.content.shared.ProductListItemSeeMoreModel
import com.syrino.android.features.payments.screens.ExternalRalraZoFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import java.io.Serializable

class ExternalPlanConsumer(val fragment: ExternalRalraZoFragment, val mode: Int):
    MNConsumer<Any?>, Serializable {
    override fun acceptThrows(input: Any?) {
        when (mode) {0 ->
        {
            // The unchecked cast expects the input to be a consumer. Both relays, tagged 28 and
            // 29, wrap that same consumer, so whichever one the request calls reaches it.
            val consumer = input as MNConsumer<Any?>
            // First page of ten hosts and moderators
            NetworkPresenter.getBundlesMembers(
                fragment,
                fragment.bundle.id,
                1,
                10,
                MemberQueryOptions.create("hosts_moderators"),
                ResultRelayConsumer(28, consumer),
                ResultRelayConsumer(29, consumer),
            )
        }
            else -> {
        val model = input as ProductListItemSeeMoreModel
        ProductListPopup.forBundle(fragment.bundle, fragment.selectedPlan)
            .show()
    }
        }
    }
}
