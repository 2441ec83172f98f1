package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel

/** The footer of an internal onboarding screen: the same Back/Next state as the external one. */
class InternalOnboardingFooterModel : ExternalOnboardingFooterModel()
