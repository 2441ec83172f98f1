package com.syrino.android.features.onboarding.external.strategy.prime

import com.syrino.android.features.onboarding.external.models.ExternalOnboardingNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalStrategy

/** The network-creation flow: sign up as the host, name the network, add a photo. */
class ExternalNetworkCreationPrimeStrategy(navigator: ExternalOnboardingNavigator) :
    ExternalStrategy(ExternalOnboardingStrategy.CREATE_NETWORK, navigator)
