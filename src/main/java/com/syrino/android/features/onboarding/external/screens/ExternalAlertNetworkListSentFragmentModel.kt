/*
 * A one-screen notice that the network list was sent: it builds its message from the e-mail
 * address held in ExternalOnboarding.userCredentials and offers one Continue button that calls the
 * strategy's goForward.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler

/** "We sent your networks to <e-mail>": a notice with a Continue button that moves the strategy on. */
class ExternalAlertNetworkListSentFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    /**
     * The address is read once, when the model is constructed, so the message does not follow
     * later changes to the credentials.
     */
    val message: MNString = MNString.fromStringRes(R.string.network_list_sent_template, ExternalOnboarding.userCredentials.email)

    val continueButton: ButtonModel = ButtonModel().apply {
        setButtonText(R.string.continue_text)
        setOnClickHandler { strategy.goForward() }
    }

    /**
     * Clearing the footer means the screen has no Next or Back, which leaves Continue as the only
     * way on.
     */
    init {
        footerModel = null
    }
}
