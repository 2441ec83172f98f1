/*
 * Groups the member's purchases as the server sends them, with one Gson-read list per group. Each
 * group starts as an empty ListData, so a key absent from the JSON still reads as an empty list.
 * Upcoming charges alone hold SubscriptionData, and every other group holds
 * PurchasedBundleTinyData.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.ListData
import java.io.Serializable

/** The member's purchases in groups: upcoming charges, active subscriptions, one-time, free, other, token-gated, pending and past. */
open class PaymentsSummaryData : Serializable {
    @SerializedName("upcoming_charges")
    var upcomingCharges: ListData<SubscriptionData> = ListData()

    @SerializedName("subscriptions")
    var subscriptions: ListData<PurchasedBundleTinyData> = ListData()

    /** One-time purchases. */
    @SerializedName("one_time")
    var purchases: ListData<PurchasedBundleTinyData> = ListData()

    @SerializedName("free")
    var free: ListData<PurchasedBundleTinyData> = ListData()

    @SerializedName("other")
    var other: ListData<PurchasedBundleTinyData> = ListData()

    @SerializedName("token_gated")
    var tokenGated: ListData<PurchasedBundleTinyData> = ListData()

    @SerializedName("pending")
    var pending: ListData<PurchasedBundleTinyData> = ListData()

    @SerializedName("past_subscriptions")
    var pastSubscriptions: ListData<PurchasedBundleTinyData> = ListData()
}
