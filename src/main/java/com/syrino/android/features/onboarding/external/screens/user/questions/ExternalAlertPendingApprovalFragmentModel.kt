package com.syrino.android.features.onboarding.external.screens.user.questions

import app.binding.ExternalAlertConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Pending approval: the request to join waits for the network's admins. Continue goes on (the
 * membership status decides whether the member may enter); Manage account opens account management.
 */
class ExternalAlertPendingApprovalFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    val continueButton: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.onboarding_continue))
        markEnabled(true)
    }

    val manageAccountButton: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.manage_account))
        markEnabled(true)
    }

    init {
        val proceed = ExternalAlertConsumer(this, 0)
        val manage = ExternalAlertConsumer(this, 1)
        continueButton.setOnClickHandler { proceed.accept(it) }
        manageAccountButton.setOnClickHandler { manage.accept(it) }
    }
}
