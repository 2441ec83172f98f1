package com.syrino.android.features.web3.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogHelper

/**
 * Picking the wallet that holds a token-gated plan's token (inside a network): the member's
 * wallets (a new one may be linked), and Next, enabled once a wallet is picked, which runs
 * [onWalletChosen] with it.
 */
abstract class BaseSelectWalletFragment : FullComponentFragment() {

    val walletsListModel: WalletsListModel = WalletsListModel().setSelectable(true).setUnlinkable(false)

    val walletsListComposite: WalletsListComposite = WalletsListComposite(walletsListModel)

    val nextButton: ButtonComponent = ButtonComponent(ButtonModel().setButtonText(R.string.wallet_next))

    /** The picked wallet; an empty Wallet while none is. */
    var selectedWallet: Wallet = Wallet()

    /** Next was tapped with [wallet] picked. */
    protected abstract fun onWalletChosen(wallet: Wallet)

    override fun onSetupComponents() {
        super.onSetupComponents()
        walletsListModel.onWalletSelectedHandler = MNConsumer { wallet ->
            selectedWallet = wallet
            nextButton.model.markEnabled(true)
        }
        walletsListModel.onAddWalletHandler = MNBiConsumer<CreateWalletBody, MNAction> { body, done ->
            // MultiBranchConsumer kind 18 (LegacyInternalSelectWalletFragment) or 21
            // (InternalSelectWalletFragment): the list pages in again, the pick is emptied, Next
            // is disabled and the link is told.
            val walletCreated = if (this is LegacyInternalSelectWalletFragment) 18 else 21
            NetworkPresenter.createWallet(this, body, app.handlers2.MultiBranchConsumer(this, done, walletCreated), MNConsumer<CommandError> { error ->
                DialogHelper.showErrorDialog(error)
                done.run()
            })
        }
        nextButton.model.markDisabled()
        nextButton.model.setOnClickHandler(MNConsumer { if (selectedWallet.isActive) onWalletChosen(selectedWallet) })
        addBodyComponent(TextComponent.create(R.string.select_wallet_title, TextStyle.TEXT_STYLE_2_BOLD).withDefaultHorizontalMargins())
        addBodyComponent(TextComponent.create(R.string.select_wallet_message, TextStyle.TEXT_STYLE_2_REGULAR).withDefaultHorizontalMargins())
        addBodyComponent(walletsListComposite.withDefaultHorizontalMargins())
        addFooterComponent(nextButton.withDefaultHorizontalMargins())
    }
}
