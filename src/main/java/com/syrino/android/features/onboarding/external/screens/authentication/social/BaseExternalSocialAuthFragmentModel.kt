package com.syrino.android.features.onboarding.external.screens.authentication.social

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Base of the onboarding screens that sign in through an outside provider or a network's SSO. */
abstract class BaseExternalSocialAuthFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    /** True from the moment the member starts signing in with the provider until it answered. */
    var isAuthInProgress: Boolean = false
}
