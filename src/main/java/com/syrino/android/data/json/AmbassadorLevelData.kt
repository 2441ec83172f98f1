package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One ambassador level a network defines: its rank and how many referrals reach it. */
open class AmbassadorLevelData : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("referrals_required")
    var referralsRequired: Int = 0

    @SerializedName("image_url")
    var imageUrl: String = ""
}
