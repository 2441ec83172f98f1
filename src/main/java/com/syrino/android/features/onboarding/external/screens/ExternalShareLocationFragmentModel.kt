package com.syrino.android.features.onboarding.external.screens

import app.consumers.ShareLocationConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Share-location step: share the location (the member's city is kept) or skip. */
class ExternalShareLocationFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    val skipButton: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.not_now))
        markEnabled(true)
    }

    init {
        val consumer = ShareLocationConsumer(this, 0)
        skipButton.setOnClickHandler { consumer.accept(skipButton) }
    }
}
