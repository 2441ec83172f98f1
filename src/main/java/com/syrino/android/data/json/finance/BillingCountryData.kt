package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A country that billing addresses may be in: its ISO code and its name as shown. */
open class BillingCountryData : Serializable {
    @SerializedName("country_code")
    var countryCode: String = ""

    @SerializedName("country_name")
    var countryName: String = ""
}
