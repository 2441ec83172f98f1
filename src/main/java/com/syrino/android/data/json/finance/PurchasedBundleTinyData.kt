package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A purchase record in short: the bundle bought, its name, status and price. */
open class PurchasedBundleTinyData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("bundle_id")
    var bundleId: Long = 0L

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

    @SerializedName("purchased_at")
    var purchasedAt: String? = null
}
