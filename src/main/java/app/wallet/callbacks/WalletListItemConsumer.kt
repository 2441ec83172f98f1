/*
 * Routes a wallet list item callback by mode to the composite; the model argument is never read,
 * and only mode 4 differs from a plain item click.
 */
package app.wallet.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.web3.components.WalletListItemComposite

import java.io.Serializable

// Mode 4 runs the unlink handler, every other mode forwards the click to the composite.
class WalletListItemConsumer<T : Any>(
    private val composite: WalletListItemComposite,
    private val mode: Int
) : MNConsumer<T>, Serializable {
    override fun acceptThrows(model: T) {
        when (mode) {
            0 -> composite.handleItemClick()
            1 -> composite.handleItemClick()
            2 -> composite.handleItemClick()
            3 -> composite.handleItemClick()
            4 -> {
                // Unlike the other modes, this reads the handler from the composite's model at
                // call time and runs it without a null check.
                composite.model.onUnlinkClickedHandler.run()
            }
            5 -> composite.handleItemClick()
            6 -> composite.handleItemClick()
            else -> composite.handleItemClick()
        }
    }
}
