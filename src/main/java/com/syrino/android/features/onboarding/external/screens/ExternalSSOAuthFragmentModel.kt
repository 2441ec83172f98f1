package com.syrino.android.features.onboarding.external.screens

import app.consumers.SsoAuthConsumer
import app.handlers.ProgressButtonAction
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Single sign-on: sign in or sign up on the network's own page (see SsoAuthConsumer). Signing in
 * is ProgressButtonAction kind 21: the page opens in the browser (or in the app's own sign-on
 * dialog when the network asks for it), and the member comes back through the app's link.
 */
class ExternalSSOAuthFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    val signInState: ButtonModel = ButtonModel().apply { setButtonText(MNString.fromStringRes(R.string.sign_in_with_sso)) }
    val signUpState: ButtonModel = ButtonModel().apply { setButtonText(MNString.fromStringRes(R.string.sign_up)) }

    init {
        val signUp = SsoAuthConsumer(this, 0)
        signUpState.setOnClickHandler { signUp.accept(it) }
        val signIn = ProgressButtonAction(signInState, this, 21)
        signInState.setOnClickHandler { signIn.accept(it) }
    }
}
