package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The tax on a purchase: its [amount] in cents, the [rate] in percent, and whether the member's tax id was accepted. */
class TaxData : Serializable {
    @SerializedName("amount")
    var amount: Long = 0L

    @SerializedName("rate")
    var rate: Double = 0.0

    @SerializedName("is_tax_id_valid")
    var isTaxIdValid: Boolean = false

    fun isEmpty(): Boolean = amount == 0L && rate == 0.0

    companion object {
        /** No tax known. */
        @JvmField
        val EMPTY = TaxData()
    }
}
