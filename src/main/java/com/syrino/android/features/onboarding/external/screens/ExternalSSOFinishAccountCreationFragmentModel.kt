package com.syrino.android.features.onboarding.external.screens

import app.consumers.FinishAccountCreationConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler

/** After single sign-on for a new member: creates their account from what the provider gave. */
class ExternalSSOFinishAccountCreationFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    val busyState: ButtonModel = ButtonModel().apply { setButtonText(MNString.fromStringRes(R.string.create_account)) }

    /** The create-account button as the busy indicator of the step. */
    val spinner: ButtonModel get() = busyState

    init {
        val click = FinishAccountCreationConsumer(this, 0)
        busyState.setOnClickHandler { click.accept(it) }
    }

    /** Creates the account; the strategy goes on, or the error shows (FinishAccountCreationConsumer 1). */
    fun completeAccountCreation() {
        busyState.markBusy(true)
        val onError = FinishAccountCreationConsumer(this, 1)
        AppSession.signUp(handler, com.syrino.android.app.models.spaces.api.Network.intermediate(true).id, ExternalOnboarding.userCredentials,
            MNConsumer<AppSessionResult> { result ->
                if (result.isSuccess) {
                    busyState.markBusy(false)
                    goForward()
                } else onError.accept(result.originalError)
            })
    }
}
