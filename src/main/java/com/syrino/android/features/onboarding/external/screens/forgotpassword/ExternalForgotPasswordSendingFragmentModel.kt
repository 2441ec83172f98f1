package com.syrino.android.features.onboarding.external.screens.forgotpassword

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Sends the password-reset e-mail to the address given on the prompt, then offers the way back to sign-in. */
class ExternalForgotPasswordSendingFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    /** Whether the server took the request. */
    var isSent: Boolean = false
        private set

    val backToSignInButton: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.back_to_sign_in))
        markBusy()
        setOnClickHandler { goForward() }
    }

    /** Asks the server to send the e-mail; [onSent] runs once it did, [onError] gets a failure. */
    fun send(onSent: MNAction?, onError: MNConsumer<in CommandError>?) {
        val email = ExternalOnboarding.userCredentials.email.orEmpty()
        NetworkPresenter.requestPasswordReset(handler, Network.intermediate(true).id, email, MNAction {
            isSent = true
            backToSignInButton.markIdle()
            onSent?.run()
        }, MNConsumer<CommandError> {
            backToSignInButton.markIdle()
            onError?.accept(it)
        })
    }
}
