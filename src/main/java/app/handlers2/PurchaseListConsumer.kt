/*
 * Turns one page of ListData into SettingsPurchase rows for SettingsPurchasesListFragment. It
 * records on the fragment whether more items remain, then passes the converted list to the wrapped
 * consumer. kind only picks the element type: 4 reads SubscriptionData, and every other value
 * reads PurchasedBundleTinyData.
 */
package app.handlers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.features.payments.data.SettingsPurchase
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import java.io.Serializable

class PurchaseListConsumer(
    private val fragment: SettingsPurchasesListFragment,
    private val consumer: MNConsumer<Any?>,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(items: Any?) {
        // A null or non-ListData value throws here, before the fragment is touched.
        val data = items as ListData<*>

        when (kind) {
            0 -> {
                // The flag is set before consumer.accept, so it is already current when the page
                // is delivered. For example, totalCountAfter 3 gives true and 0 gives false.
                fragment.hasMoreItems = data.totalCountAfter > 0
                // The list cast is unchecked because of type erasure, so an element of the wrong
                // type fails only when map passes it to SettingsPurchase.
                val bundles = (data.items as List<PurchasedBundleTinyData>).map { SettingsPurchase(it) }
                consumer.accept(bundles)
            }

            1 -> {
                fragment.hasMoreItems = data.totalCountAfter > 0
                val bundles = (data.items as List<PurchasedBundleTinyData>).map { SettingsPurchase(it) }
                consumer.accept(bundles)
            }

            2 -> {
                fragment.hasMoreItems = data.totalCountAfter > 0
                val bundles = (data.items as List<PurchasedBundleTinyData>).map { SettingsPurchase(it) }
                consumer.accept(bundles)
            }

            3 -> {
                fragment.hasMoreItems = data.totalCountAfter > 0
                val bundles = (data.items as List<PurchasedBundleTinyData>).map { SettingsPurchase(it) }
                consumer.accept(bundles)
            }

            4 -> {
                fragment.hasMoreItems = data.totalCountAfter > 0
                // This is the only branch that builds rows from SubscriptionData.
                val bundles = (data.items as List<SubscriptionData>).map { SettingsPurchase(it) }
                consumer.accept(bundles)
            }

            5 -> {
                fragment.hasMoreItems = data.totalCountAfter > 0
                val bundles = (data.items as List<PurchasedBundleTinyData>).map { SettingsPurchase(it) }
                consumer.accept(bundles)
            }

            else -> {
                fragment.hasMoreItems = data.totalCountAfter > 0
                val bundles = (data.items as List<PurchasedBundleTinyData>).map { SettingsPurchase(it) }
                consumer.accept(bundles)
            }
        }
    }
}
