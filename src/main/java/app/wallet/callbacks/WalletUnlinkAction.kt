/*
 * Drives a three-step wallet unlink through new instances of itself that differ only in mode. Step
 * 0 marks the item busy and opens the confirm dialog with the step 1 instance as its confirm
 * action. Step 1 passes the wallet and a step 2 instance to the list model's unlink handler. Step
 * 2 updates the list and clears the busy state.
 */
package app.wallet.callbacks

import components.ModelAction

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

/**
 * Unlinks a wallet.
 *
 * Mode 0 shows the confirmation dialog, mode 1 hands [wallet] to the unlink handler,
 * any other mode removes [wallet] from the list and marks [model] idle.
 */
class WalletUnlinkAction(
    private val composite: WalletsListComposite,
    private val wallet: Wallet,
    private val model: WalletListItemModel,
    private val mode: Int
) : MNAction, Serializable {

    /**
     * This is the entry point for callers, starting the flow at mode 0.
     */
    constructor(
        composite: WalletsListComposite,
        model: WalletListItemModel,
        wallet: Wallet
    ) : this(composite, wallet, model, 0)

    override fun runThrows() {
        when (mode) {
            0 -> {
                model.markBusy()
                DialogUtil.showUnlinkWalletDialog(
                    wallet.isActive(),
                    WalletUnlinkAction(composite, wallet, model, 1),
                    ModelAction(model, 18)
                )
            }
            1 -> {
                val handler = composite.walletsListModel.onUnlinkWalletHandler
                handler?.accept(wallet, WalletUnlinkAction(composite, wallet, model, 2))
            }
            else -> {
                // The position is read before removal, so the adapter is notified with the index
                // the wallet had; a negative position skips both removal and notification but
                // still marks the item idle.
                val positionOfWalletInList = composite.walletsListModel.walletsList.getItemPosition(wallet)
                if (positionOfWalletInList >= 0) {
                    (composite.walletsListModel.walletsList as Wallets).removeWallet(wallet)
                    composite.walletsListAdapter.notifyItemRemoved(positionOfWalletInList)
                }
                model.markIdle()
            }
        }
    }
}
