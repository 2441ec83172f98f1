package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.SubscriptionStatus
import java.io.Serializable

/** A subscription to a bundle: its plan, the plan it changes to, and its next charge. */
open class SubscriptionData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("bundle_id")
    var bundleId: Long = 0L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("status")
    var status: String? = null

    @SerializedName("amount")
    var amount: Long = 0L

    @SerializedName("currency")
    var currency: String = "USD"

    @SerializedName("interval")
    var interval: String? = null

    @SerializedName("next_charge_at")
    var nextChargeAt: String? = null

    @SerializedName("plan")
    var plan: PlanData = PlanData()

    @SerializedName("pending_plan")
    var pendingPlan: PlanData? = null

    /** The plan the subscription changes to when one is pending, else its current plan. */
    val pendingPlanIfAvailable: PlanData get() = pendingPlan ?: plan

    /** True while a charge has failed and is unpaid (status "past_due" or "incomplete"). */
    val isPastDue: Boolean
        get() = SubscriptionStatus.fromValue(status).let { it == SubscriptionStatus.PAST_DUE || it == SubscriptionStatus.PAST_DUE_INCOMPLETE }
}
