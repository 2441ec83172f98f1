package com.syrino.android.features.onboarding.internal.models.constants

/** A path through the internal onboarding (a member already in the network: plans, gates, status). */
enum class InternalOnboardingStrategy {
    LAUNCH_INTERNAL_ONBOARDING,
    MEMBERSHIP_STATUS,
    INTERNAL_GATES,
    PRIVATE_QUESTIONS_AND_APPROVAL,
    PLAN_MODIFICATION,
    PAID_TAIL,
    CANCEL_PROGRESS,
    ABORT,
    /** Back into the network. */
    COMPLETION
}
