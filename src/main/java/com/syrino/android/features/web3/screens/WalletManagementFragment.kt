package com.syrino.android.features.web3.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogHelper
import timber.log.Timber

/**
 * Settings → Web3 wallets: the member's linked wallets. Adding one links the signed wallet on the
 * server and reloads the list; unlinking removes it on the server, then from the list.
 */
class WalletManagementFragment : FullComponentFragment() {

    val walletsListModel: WalletsListModel = WalletsListModel()

    lateinit var walletsListComposite: WalletsListComposite
        private set

    override fun onSetupComponents() {
        super.onSetupComponents()
        walletsListModel.onAddWalletHandler = MNBiConsumer<CreateWalletBody, MNAction> { body, done -> linkWallet(body, done) }
        walletsListModel.onUnlinkWalletHandler = MNBiConsumer<Wallet, MNAction> { wallet, done ->
            // Success and failure both run [done] so the row goes idle; a failure reloads the list and shows the error.
            NetworkPresenter.unlinkWallet(this, wallet, done, MNConsumer<CommandError> { error ->
                Timber.w("Unlinking wallet %s failed: %s", wallet.id, error.message)
                reloadWallets()
                DialogHelper.showErrorDialog(error)
                done.run()
            })
        }
        addBodyComponent(TextComponent.create(R.string.web3_wallets, TextStyle.TEXT_STYLE_2_BOLD).withDefaultHorizontalMargins())
        walletsListComposite = addBodyComponent(WalletsListComposite(walletsListModel).withDefaultHorizontalMargins())
    }

    /** Links the wallet that signed [body]; the list reloads on success. [done] runs either way. */
    private fun linkWallet(body: CreateWalletBody, done: MNAction) {
        NetworkPresenter.createWallet(this, body, MNConsumer<Wallet> { wallet ->
            Timber.d("Result from Create Wallet: %s", wallet.id)
            reloadWallets()
            ToastUtil.showSuccess(R.string.connect_wallet_success)
            done.run()
        }, MNConsumer<CommandError> { error ->
            DialogHelper.showErrorDialog(error)
            done.run()
        })
    }

    /** Empties the wallet list so that it loads again from its first page. */
    private fun reloadWallets() {
        walletsListModel.walletsList.clear()
        walletsListModel.walletsList.setHasNext(true)
        walletsListModel.markDirty()
    }
}
