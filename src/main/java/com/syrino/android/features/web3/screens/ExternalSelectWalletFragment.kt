package com.syrino.android.features.web3.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.utils.DialogHelper

/**
 * Onboarding (before the member is in the network): picking the wallet that holds a token-gated
 * plan's token. The picked wallet goes to the onboarding's credentials and enables Next; linking
 * a new wallet empties the pick.
 */
class ExternalSelectWalletFragment : BaseExternalOnboardingComponentFragment<ExternalSelectWalletFragmentModel>() {

    val walletsListModel: WalletsListModel = WalletsListModel().setSelectable(true).setUnlinkable(false)

    val walletsListComposite: WalletsListComposite = WalletsListComposite(walletsListModel)

    override fun onSetupViewModel(): ExternalSelectWalletFragmentModel =
        ExternalSelectWalletFragmentModel(this as SubscriptionHandler).also { it.strategy = strategy }

    override fun onSetupComponents() {
        super.onSetupComponents()
        walletsListModel.onWalletSelectedHandler = MNConsumer { wallet ->
            ExternalOnboarding.userCredentials.selectedWallet = wallet
            viewModel.footerModel?.let { footer ->
                footer.nextButtonEnabled = true
                footer.markDirty()
            }
        }
        walletsListModel.onAddWalletHandler = MNBiConsumer<CreateWalletBody, MNAction> { body, done ->
            NetworkPresenter.createWallet(this, body, MNConsumer<Wallet> {
                walletsListModel.walletsList.clear()
                walletsListModel.walletsList.setHasNext(true)
                ExternalOnboarding.userCredentials.clearSelectedWallet()
                viewModel.footerModel?.let { footer ->
                    footer.nextButtonEnabled = false
                    footer.markDirty()
                }
                walletsListModel.markDirty()
                ToastUtil.showSuccess(R.string.connect_wallet_success)
                done.run()
            }, MNConsumer<CommandError> { error ->
                DialogHelper.showErrorDialog(error)
                done.run()
            })
        }
        addBodyComponent(TextComponent.create(R.string.select_wallet_title, TextStyle.TEXT_STYLE_2_BOLD))
        addBodyComponent(TextComponent.create(R.string.select_wallet_message, TextStyle.TEXT_STYLE_2_REGULAR))
        addBodyComponent(walletsListComposite)
    }
}
