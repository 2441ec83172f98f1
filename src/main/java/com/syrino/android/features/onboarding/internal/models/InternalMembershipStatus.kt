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

    // region
    /**
     * Cancels the membership in progress for bundle [bundleId] on the server (its pending
     * subscription goes); once done the problem is forgotten and [onSuccess] runs.
     */
    fun cancelProgress(handler: SubscriptionHandler?, bundleId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) {
        com.syrino.android.app.network.NetworkPresenter.cancelSubscription(handler, bundleId, MNAction {
            cancelProgress()
            com.syrino.android.app.callbacks.MNCallback.safeInvoke(onSuccess)
        }, onError)
    }

    /** Sets [problem] from the server's answer in [statusData] (NONE when it names none this app knows). */
    fun evaluate() {
        problem = InternalMembershipProblem.values().firstOrNull { it.name.equals(statusData.problem, ignoreCase = true) }
            ?: InternalMembershipProblem.NONE
    }
    // endregion

    /** The bundle whose membership was last asked about. */
    var bundleId: Long = 0L
        private set

    /**
     * Asks the server how the member holds bundle [bundleId] (the bundle as they bought it; empty
     * when they hold none) into [statusData]; SwitchConsumer kind 13 then sets [problem] against the
     * plan in InternalOnboarding.paymentInfo, and [onSuccess] runs.
     */
    fun refreshMembershipStatus(handler: SubscriptionHandler?, bundleId: Long, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) {
        this.bundleId = bundleId
        val evaluate = app.callbacks.SwitchConsumer(this, MNConsumer<Any?> { com.syrino.android.app.callbacks.MNCallback.safeInvoke(onSuccess) }, 13)
        com.syrino.android.app.network.NetworkPresenter.getPurchasedBundle(handler, bundleId, MNConsumer { purchased ->
            evaluate.accept(InternalMembershipStatusData().apply {
                planId = purchased.plan.id
                bundle = purchased
                gatesStatus = purchased.gatesStatus
            })
        }, MNConsumer { error ->
            // A bundle the member holds no plan of: an empty status (a new onboarding session).
            if (error.isStatus(404)) evaluate.accept(InternalMembershipStatusData()) else onError?.accept(error)
        })
    }

    /** The status in one line: the gates the member still waits on, or their plan's bundle. */
    fun statusText(context: com.syrino.android.ui.fragments.MBFragment): String = when (statusData.gatesStatus) {
        null -> statusData.bundle.name
        "pending_approval" -> context.getString(com.syrino.android.R.string.pending_approval_title)
        else -> statusData.gatesStatus!!.replace('_', ' ').replaceFirstChar { it.uppercase() }
    }

    fun refreshMembershipStatus(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) =
        AppSession.membershipStatus.refreshMembershipStatus(handler, onSuccess, onError)
}
