package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The payment went through: a spinner turns into a check mark, and once it shows CHECKED the
 * strategy goes on.
 */
class ExternalPaymentSuccessFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    val spinnerModel: FancySpinnerModel = FancySpinnerModel().setOnStateChangeHandler(MNConsumer { spinner ->
        if (spinner.state == FancySpinnerState.CHECKED) strategy.goForward()
    })

    init {
        footerModel = null
    }

    /** Shows the success (the spinner's next state). */
    override fun onComponentsCreated() {
        spinnerModel.transition()
    }
}
