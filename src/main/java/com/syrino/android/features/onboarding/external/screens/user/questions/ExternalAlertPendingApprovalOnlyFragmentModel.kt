package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import settings.callbacks.SwitchableAction

/**
 * "Your request is pending approval" with no other way on: Continue (SwitchableAction kind 28)
 * leaves for the membership status, which decides whether the member may enter.
 */
class ExternalAlertPendingApprovalOnlyFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    val continueButton: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.onboarding_continue))
        markEnabled(true)
    }

    init {
        footerModel = null
        continueButton.setOnClickHandler { SwitchableAction(this, 28).run() }
    }

    /** The member acknowledged the alert: the membership status begins. */
    fun onApprovalActionComplete() {
        beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
    }
}
