/*
 * Gives the pending-approval alert's model one static entry that moves the member on to the
 * membership status strategy.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/** "Your request is pending approval" inside the network; Continue leaves for the membership status. */
class InternalAlertPendingApprovalOnlyFragmentModel(handler: SubscriptionHandler) : BaseInternalOnboardingFragmentModel(handler) {
    companion object {
        /**
         * Lets Java callers call proceed on the class itself rather than through Companion.
         */
        @JvmStatic
        fun proceed(model: InternalAlertPendingApprovalOnlyFragmentModel) =
            model.beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
    }
}
