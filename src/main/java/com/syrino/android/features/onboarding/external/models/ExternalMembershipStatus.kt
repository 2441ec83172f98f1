package com.syrino.android.features.onboarding.external.models

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The signed-in member's membership in their network as the server last told it: what keeps them
 * out ([problem]) and the kind of plan they hold.
 */
class ExternalMembershipStatus {

    /** The server's answer (GET networks/{id}/membership_status). */
    class Data {
        @SerializedName("problem") var problem: String? = null
        @SerializedName("nonpaid_bundle") var nonpaidBundle: Boolean = false
        @SerializedName("first_plan_free") var firstPlanFree: Boolean = true
        @SerializedName("first_plan_token_gated") var firstPlanTokenGated: Boolean = false
    }

    private var data = Data()

    val problem: ExternalMembershipProblem get() = ExternalMembershipProblem.fromKey(data.problem)

    fun isNonpaidBundle(): Boolean = data.nonpaidBundle
    fun isFirstPlanFree(): Boolean = data.firstPlanFree
    fun isFirstPlanTokenGated(): Boolean = data.firstPlanTokenGated

    fun update(newData: Data) {
        data = newData
    }

    /** Asks the server again; [onSuccess] runs with the new status, [onError] gets a failure. */
    fun refreshMembershipStatus(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) {
        val networkId = AppSession.currentNetworkIdOrNull() ?: 0L
        NetworkPresenter.getMembershipStatus(handler, networkId, MNConsumer<Data> {
            update(it)
            MNCallback.safeInvoke(onSuccess)
        }, onError)
    }

    // region fix3: switching bundles
    private var switchingBundles = false

    /** Marks that the member is changing plan (bundle) rather than signing up for a first one. */
    fun setSwitchingBundles(switching: Boolean) {
        switchingBundles = switching
    }

    fun isSwitchingBundles(): Boolean = switchingBundles
    // endregion
}
