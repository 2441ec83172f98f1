package com.syrino.android.features.onboarding.internal.models.constants

/** How a purchase during onboarding ended; callers branch on the ordinal (0 success, 1 error). */
enum class InternalOnboardingResultStatus {
    SUCCESS,
    ERROR,
    CANCELLED,
    PENDING,
    UNKNOWN
}
