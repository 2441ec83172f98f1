/*
 * Shows the onboarding step that confirms a token-gated plan: a title with the bundle's name, the
 * paying wallet's short address, a join button and a button for other options. The screen's model
 * comes from the onboarding strategy for the wallet-confirmation screen. Tapping join hands the
 * purchase to the model's beginAccess, which moves onboarding forward on success, and the join
 * button stays busy from the tap until one of the two outcomes runs.
 */
package com.syrino.android.features.web3.screens

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.utils.DialogHelper

/**
 * Onboarding: confirming the token-gated plan with the picked wallet ([ExternalWalletConfirmationModel]).
 * "Change plan" goes to the plan modification.
 */
class ExternalWalletConfirmationFragment : BaseExternalOnboardingComponentFragment<ExternalWalletConfirmationModel>() {

    val confirmButton: ButtonComponent = ButtonComponent(ButtonModel().setButtonText(R.string.confirm_wallet_join))
    val changePlanButton: ButtonComponent = ButtonComponent(ButtonModel().setButtonText(R.string.confirm_wallet_other_options))

    /**
     * The cast requires the strategy to return an ExternalWalletConfirmationModel for
     * WALLET_CONFIRMATION; any other model type throws a ClassCastException when the view model is
     * set up.
     */
    override fun onSetupViewModel(): ExternalWalletConfirmationModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.WALLET_CONFIRMATION) as ExternalWalletConfirmationModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        val model = viewModel
        addBodyComponent(TextComponent.create(MNString.fromStringRes(R.string.confirm_wallet_title_template, model.bundle.name), TextStyle.TEXT_STYLE_2_BOLD))
        // With no wallet on the model and none in the onboarding credentials, payingWallet is null
        // and the line shows an empty address; a 42-character address shows as its first 6 and
        // last 4 characters around an ellipsis.
        addBodyComponent(TextComponent.create(MNString.fromStringRes(R.string.confirm_wallet_address_template, model.payingWallet?.shortAddress ?: ""), TextStyle.TEXT_STYLE_2_REGULAR))
        confirmButton.model.setOnClickHandler(MNConsumer { button ->
            button.markBusy()
            // Both outcomes end with markIdle: success through this action, failure inside the
            // error consumer before the dialog opens.
            val done = MNAction { button.markIdle() }
            model.beginAccess(this, done, MNConsumer { error ->
                button.markIdle()
                DialogHelper.showErrorDialog(error)
            })
        })
        changePlanButton.model.setOnClickHandler(MNConsumer { model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION) })
        addBodyComponent(confirmButton)
        addBodyComponent(changePlanButton)
    }
}
