package com.syrino.android.features.web3.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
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
        // CallbackDispatcher kind 17: the picked wallet is kept for the sign-up and Next is enabled.
        walletsListModel.onWalletSelectedHandler = app.dispatch4.CallbackDispatcher(this, 17)
        walletsListModel.onAddWalletHandler = MNBiConsumer<CreateWalletBody, MNAction> { body, done ->
            // MultiBranchConsumer kind 17: the list pages in again, the pick is emptied, Next is
            // disabled and the link is told.
            NetworkPresenter.createWallet(this, body, app.handlers2.MultiBranchConsumer(done, this, 17), MNConsumer<CommandError> { error ->
                DialogHelper.showErrorDialog(error)
                done.run()
            })
        }
        addBodyComponent(TextComponent.create(R.string.select_wallet_title, TextStyle.TEXT_STYLE_2_BOLD))
        addBodyComponent(TextComponent.create(R.string.select_wallet_message, TextStyle.TEXT_STYLE_2_REGULAR))
        addBodyComponent(walletsListComposite)
    }
}
