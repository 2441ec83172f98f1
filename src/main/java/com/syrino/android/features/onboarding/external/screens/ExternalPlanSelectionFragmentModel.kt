package com.syrino.android.features.onboarding.external.screens

import app.consumers.PlanSelectionConsumer
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Plan choice during onboarding; the plans themselves are the plans screens' (settings and purchases). */
class ExternalPlanSelectionFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    val signedInAsModel = ExternalSignedInAsModel(PlanSelectionConsumer(this, 0))

    init {
        val back = PlanSelectionConsumer(this, 1)
        footerModel?.let { footer -> footer.onBackClicked = com.syrino.android.app.callbacks.MNAction { back.accept(footer) } }
    }

    companion object {
        /** A member is signed in, so branching to sign-in needs a sign-out first. */
        @JvmStatic
        fun shouldSignOut(): Boolean = com.syrino.android.app.managers.AppSession.hasUserToken()
    }
}
