package com.syrino.android.features.onboarding.external.screens

import app.consumers.SsoAuthConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Single sign-on: sign in or sign up on the network's own page (see SsoAuthConsumer). */
class ExternalSSOAuthFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    val signInState: ButtonModel = ButtonModel().apply { setButtonText(MNString.fromStringRes(R.string.sign_in)) }
    val signUpState: ButtonModel = ButtonModel().apply { setButtonText(MNString.fromStringRes(R.string.sign_up)) }

    init {
        val signUp = SsoAuthConsumer(this, 0)
        signUpState.setOnClickHandler { signUp.accept(it) }
    }
}
