/*
 * Handles the price breakdown's actions, with kind choosing the reaction. Kind 0 passes the plan
 * data to the confirm callback, and kind 1 opens the product list popup for the bundle and plan.
 * Any other kind treats value as a CommandError and falls back to empty tax data.
 */
package app.payments.binding

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.ProductListPopup

import java.io.Serializable

import timber.log.Timber

class PriceBreakdownActionConsumer(val driver: PriceBreakdownDriver, val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                value as PriceBreakdownComposite
                Timber.d("Confirm Button Clicked")
                MNCallback.safeInvoke(driver.confirmCallback, driver.breakdownModel.planData)
            }

            1 -> {
                value as PriceBreakdownComposite
                Timber.d("See More Button Clicked")
                FragmentNavigator.showFragment(
                    ProductListPopup.forBundle(driver.breakdownModel.bundleData, driver.breakdownModel.planData)
                )
            }

            else -> {
                value as CommandError
                // Tax data is reset before the calculating flag is cleared, so anything that
                // reacts to the flag already sees the empty tax.
                driver.breakdownModel.setTaxData(TaxData.EMPTY)
                driver.setIsTaxBeingCalculated(false)
            }
        }
    }
}
