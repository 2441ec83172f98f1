package com.syrino.android.features.onboarding.external.screens.forgotpassword

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.handlers2.MultiBranchConsumer

/**
 * Forgot password: the e-mail to send the reset link to (filled with the one typed at sign-in).
 * A malformed address marks the field; a valid one goes on to the sending screen.
 */
class ExternalForgotPasswordPromptFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    val emailEditModel: EditModel = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.email_address)
    }

    val sendButton: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.send_reset_link))
        markEnabled(true)
        setOnClickHandler { submit() }
    }

    init {
        emailEditModel.setInputText(ExternalOnboarding.userCredentials.email)
        footerModel?.onNextClicked = MNAction { submit() }
        footerModel?.onBackClicked = MNAction { goBack() }
    }

    /** The e-mail typed, trimmed. */
    val email: String get() = (emailEditModel.inputText.get(handler) ?: "").trim()

    /**
     * Checks the address (MultiBranchConsumer kind 11, handed the footer's model): an invalid one
     * marks the field; a valid one is kept and the strategy goes on.
     */
    fun submit() = MultiBranchConsumer(this, handler, 11).accept(footerModel)
}
