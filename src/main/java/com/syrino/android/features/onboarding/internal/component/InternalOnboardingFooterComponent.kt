package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent

/** The footer under an internal onboarding screen; drawn like the external footer. */
class InternalOnboardingFooterComponent(model: InternalOnboardingFooterModel) : ExternalOnboardingFooterComponent(model)
