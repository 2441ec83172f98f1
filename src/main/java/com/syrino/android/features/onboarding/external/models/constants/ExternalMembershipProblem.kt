package com.syrino.android.features.onboarding.external.models.constants

/**
 * What keeps a signed-in member from entering their network, as the membership status tells.
 * [NONE]: nothing, the member may enter.
 */
enum class ExternalMembershipProblem {
    NONE,
    NEEDS_TO_CONFIRM_NAME,
    NEEDS_TO_ANSWER_QUESTIONS,
    PENDING_APPROVAL,
    NEEDS_TO_SELECT_PLAN,
    PAYMENT_PAST_DUE,
    MEMBERSHIP_REVOKED;

    companion object {
        /** The problem named by the server ("needs_to_confirm_name"…); [NONE] when blank or unknown. */
        @JvmStatic
        fun fromKey(key: String?): ExternalMembershipProblem =
            values().firstOrNull { it.name.equals(key?.trim(), ignoreCase = true) } ?: NONE
    }
}
