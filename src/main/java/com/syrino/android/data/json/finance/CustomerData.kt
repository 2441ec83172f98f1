package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The member's billing customer record; empty (no id) when the server has none for them. */
open class CustomerData : Serializable {
    @SerializedName("id") var id: String = ""
    @SerializedName("email") var email: String = ""
    @SerializedName("name") var name: String = ""
    @SerializedName("country_code") var countryCode: String = ""

    /** Whether the server had a customer record. */
    val exists: Boolean get() = id.isNotEmpty()
}
