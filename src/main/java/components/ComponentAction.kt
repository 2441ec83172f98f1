package components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.ui.components.ProgressButtonComponent
import java.io.Serializable

/**
 * Runs after work a component started, by [kind]: 9 a progress button's click, given the unlock
 * action of the debouncer around it (the button turns busy, its click runs, and the debouncer is
 * unlocked); 17 adding a wallet finished (the "add wallet" button of the wallets list turns idle).
 */
class ComponentAction(@JvmField val target: Any, @JvmField val kind: Int) : MNAction, (MNAction) -> Unit, Serializable {
    override fun runThrows() {
        when (kind) {
            17 -> (target as WalletsListComposite).addWalletButton.model.markIdle()
            else -> Unit
        }
    }

    override fun invoke(unlock: MNAction) {
        when (kind) {
            9 -> {
                val button = target as ProgressButtonComponent
                button.model.markBusy()
                button.performClick()
                unlock.run()
            }
            else -> run()
        }
    }
}
