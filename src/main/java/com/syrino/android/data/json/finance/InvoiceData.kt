package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One invoice of a purchased bundle: when it was issued and the [link] that opens it. */
open class InvoiceData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("link")
    var link: String = ""

    /** ISO-8601 timestamp of the invoice. */
    @SerializedName("invoiced_at")
    var invoicedAt: String = ""

    /** The amount in cents of the currency. */
    @SerializedName("amount")
    var amount: Long = 0L

    @SerializedName("currency")
    var currency: String = ""
}
