/*
 * Turns a confirm-wallet callback into one of two UI actions on the given composite, chosen by
 * mode at construction; the incoming model is never read.
 */
package app.wallet.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.web3.components.ConfirmWalletComposite

import java.io.Serializable

// Mode 0 opens the product list popup, any other mode runs the "see other buying options" handler.
class ConfirmWalletConsumer<T : Any>(
    private val composite: ConfirmWalletComposite,
    private val mode: Int
) : MNConsumer<T>, Serializable {
    override fun acceptThrows(model: T) {
        when (mode) {
            0 -> {
                // The popup is built from the composite's bundle and plan as they are at call
                // time, not as they were at construction.
                FragmentNavigator.showFragment(
                    ProductListPopup.forBundle(composite.getBundle(), composite.model.plan)
                )
            }
            else -> {
                composite.model.onSeeOtherBuyingOptionsClickHandler?.run()
            }
        }
    }
}
