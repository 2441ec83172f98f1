package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The membership status as the internal onboarding reads it (backed by [AppSession.membershipStatus]). */
class InternalMembershipStatus {
    var problem: InternalMembershipProblem = InternalMembershipProblem.NONE

    /** The status as the server last answered it. */
    var statusData: InternalMembershipStatusData = InternalMembershipStatusData()

    companion object {
        /** [data] now holds [plan] (the plan the member chose or keeps). */
        @JvmStatic
        fun applyPlan(data: InternalMembershipStatusData, plan: PlanData?) {
            if (plan != null) data.planId = plan.id
        }
    }

    fun isNonpaidBundle(): Boolean = AppSession.membershipStatus.isNonpaidBundle()
    fun isFirstPlanTokenGated(): Boolean = AppSession.membershipStatus.isFirstPlanTokenGated()
    fun isFirstPlanFree(): Boolean = AppSession.membershipStatus.isFirstPlanFree()

    /** Forgets a started plan change. */
    fun cancelProgress() {
        problem = InternalMembershipProblem.NONE
    }

    fun refreshMembershipStatus(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        AppSession.membershipStatus.refreshMembershipStatus(handler, onSuccess, onError)
}
