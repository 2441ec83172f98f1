package com.syrino.android.features.onboarding.internal.models.constants

/** What a member in the network must settle (their plan's bundle went away, a new session started). */
enum class InternalMembershipProblem {
    NONE,
    PAID_BUNDLE_ARCHIVED,
    PAID_BUNDLE_UNAVAILABLE,
    STARTING_NEW_INTERNAL_ONBOARDING_SESSION
}
