package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A purchase record in short: the bundle bought, its name, status, price and interval. */
open class PurchasedBundleTinyData : Serializable {
    /** The bundle bought. */
    @SerializedName("bundle_id")
    var id: Long = 0L

    /** The purchase record's own id. */
    @SerializedName("id")
    var purchaseId: Long = 0L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("avatar_url")
    var avatarUrl: String = ""

    @SerializedName("status")
    var status: String? = null

    @SerializedName("amount")
    var amount: Long = 0L

    @SerializedName("currency")
    var currency: String = "USD"

    /** "month" or "year" for a subscription, null for a one-time purchase. */
    @SerializedName("interval")
    var interval: String? = null

    @SerializedName("purchased_at")
    var purchasedAt: String? = null
}
