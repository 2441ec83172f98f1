package com.syrino.android.data.constants

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/** The state of a member's plan subscription; [value] is the server's name for it. */
enum class SubscriptionStatus(val value: String) {
    ACTIVE("active"),
    PAID("paid"),
    TRIALING("trialing"),
    PAST_DUE("past_due"),
    PAST_DUE_INCOMPLETE("incomplete"),
    CANCELED("canceled"),
    ARCHIVED("archived");

    companion object {
        /** The status the server names [value]; null when it is unknown. */
        @JvmStatic
        fun fromValue(value: String?): SubscriptionStatus? = entries.firstOrNull { it.value.equals(value, true) }

        /** The status as shown to the member. */
        @JvmStatic
        fun getDisplayString(status: SubscriptionStatus): MNString = MNString.fromStringRes(
            when (status) {
                ACTIVE -> R.string.subscription_status_active
                PAID -> R.string.subscription_status_paid
                TRIALING -> R.string.subscription_status_trialing
                PAST_DUE -> R.string.subscription_status_past_due
                PAST_DUE_INCOMPLETE -> R.string.subscription_status_incomplete
                CANCELED -> R.string.subscription_status_canceled
                ARCHIVED -> R.string.subscription_status_archived
            }
        )
    }
}
