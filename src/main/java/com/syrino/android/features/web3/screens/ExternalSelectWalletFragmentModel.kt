package com.syrino.android.features.web3.screens

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Model of [ExternalSelectWalletFragment]: Next (in the footer) is enabled once a wallet is picked. */
class ExternalSelectWalletFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {
    init {
        footerModel?.nextButtonEnabled = false
    }
}
