package com.syrino.android.features.payments.data

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.syrino.android.presenters.utils.JsonConverter
import java.io.Serializable

/**
 * One row of a purchase list in settings (a subscription, a one-time purchase, a pending
 * bundle…): what was bought, its status and its price. The server's purchase records share these
 * JSON names, so any of them converts through [SettingsPurchase] (record).
 */
class SettingsPurchase() : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("bundle_id")
    var purchasedBundleId: Long = 0L

    @SerializedName("name")
    var name: String = ""

    @SerializedName("avatar_url")
    var avatarUrl: String = ""

    /** The subscription's status as the server names it (see SubscriptionStatus), or null. */
    @SerializedName("status")
    var status: String? = null

    /** The price in cents of [currency]. */
    @SerializedName("amount")
    var amount: Long = 0L

    @SerializedName("currency")
    var currency: String = "USD"

    /** "month", "year", or null for a one-time purchase. */
    @SerializedName("interval")
    var interval: String? = null

    @SerializedName("next_charge_at")
    var nextChargeAt: String? = null

    @SerializedName("purchased_at")
    var purchasedAt: String? = null

    /** Converts a purchase record of the server (a bundle or a subscription) read into any class. */
    constructor(record: Any) : this() {
        val tree = JsonConverter.toJsonTree(record)
        if (tree is JsonObject) {
            JsonConverter.gson.fromJson(tree, SettingsPurchase::class.java)?.let { copy ->
                id = copy.id
                purchasedBundleId = copy.purchasedBundleId
                name = copy.name
                avatarUrl = copy.avatarUrl
                status = copy.status
                amount = copy.amount
                currency = copy.currency
                interval = copy.interval
                nextChargeAt = copy.nextChargeAt
                purchasedAt = copy.purchasedAt
            }
        }
    }

    /** The bundle bought: its own id for bundle records, `bundle_id` for subscription records. */
    val bundleId: Long
        get() = if (purchasedBundleId != 0L) purchasedBundleId else id

    val isSubscription: Boolean
        get() = interval != null

    val isPastDue: Boolean
        get() = status == "past_due" || status == "incomplete"
}
