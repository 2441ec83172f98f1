package com.syrino.android.features.onboarding.external.screens.user.profile

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import settings.callbacks.SwitchableAction

/**
 * Account management during onboarding (reached from "Signed in as"): signing out of the account
 * being used; once signed out ([next] idle again) the screen goes back (SwitchableAction kind 25).
 */
class ExternalAccountManagementFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    /** Signs out. */
    val next: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.sign_out))
        markEnabled(true)
    }

    init {
        footerModel = null
        next.setOnClickHandler { signOut() }
    }

    /** Signs the member out, then goes back. */
    fun signOut() {
        next.markBusy(true)
        App.signOut(handler) { SwitchableAction(this, 25).run() }
    }
}
