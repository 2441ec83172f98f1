package com.syrino.android.features.onboarding.internal.models.constants

/**
 * A path through the internal onboarding (a member already in the network: plans, gates, status),
 * with its [screens] in order.
 */
enum class InternalOnboardingStrategy(vararg screens: InternalOnboardingScreen) {
    LAUNCH_INTERNAL_ONBOARDING(InternalOnboardingScreen.MEMBERSHIP_STATUS),
    MEMBERSHIP_STATUS(InternalOnboardingScreen.MEMBERSHIP_STATUS),
    INTERNAL_GATES(InternalOnboardingScreen.SCREENING_QUESTIONS),
    PRIVATE_QUESTIONS_AND_APPROVAL(InternalOnboardingScreen.SCREENING_QUESTIONS, InternalOnboardingScreen.PENDING_APPROVAL),
    PLAN_MODIFICATION(InternalOnboardingScreen.PLAN_SELECTION, InternalOnboardingScreen.PAYMENT_CONFIRMATION),
    PAID_TAIL(InternalOnboardingScreen.PAYMENT_CONFIRMATION),
    CANCEL_PROGRESS(InternalOnboardingScreen.CANCEL_PROGRESS),
    ABORT,
    /** Back into the network. */
    COMPLETION;

    val screens: List<InternalOnboardingScreen> = screens.toList()
}
