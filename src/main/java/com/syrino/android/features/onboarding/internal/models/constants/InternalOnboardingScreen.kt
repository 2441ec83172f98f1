package com.syrino.android.features.onboarding.internal.models.constants

/** The screens of the internal onboarding. */
enum class InternalOnboardingScreen {
    NONE,
    MEMBERSHIP_STATUS,
    SCREENING_QUESTIONS,
    PENDING_APPROVAL,
    PLAN_SELECTION,
    PAYMENT_CONFIRMATION,
    WALLET_CONFIRMATION,
    CANCEL_PROGRESS
}
