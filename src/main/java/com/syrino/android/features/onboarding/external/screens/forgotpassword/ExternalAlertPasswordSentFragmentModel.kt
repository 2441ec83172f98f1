package com.syrino.android.features.onboarding.external.screens.forgotpassword

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import settings.callbacks.SwitchableAction

/**
 * "Check your e-mail": the password-reset mail is sent. Once the member has chosen a new
 * password, Continue signs them in with it (SwitchableAction kind 19, on the main thread) and the
 * onboarding goes on.
 */
class ExternalAlertPasswordSentFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    /** True while the sign-in runs. */
    var isLoading: Boolean = false
        set(value) {
            field = value
            continueButton.markBusy(value)
        }

    val continueButton: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.onboarding_continue))
        markEnabled(true)
    }

    init {
        continueButton.setOnClickHandler { signIn() }
    }

    /** Signs in with the credentials given earlier (the new password). */
    fun signIn() {
        if (isLoading) return
        isLoading = true
        SwitchableAction(this, 19).run()
    }
}
