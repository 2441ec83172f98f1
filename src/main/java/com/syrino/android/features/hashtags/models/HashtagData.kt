package com.syrino.android.features.hashtags.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One hashtag as the server lists it: its name (without "#") and how many posts use it. */
class HashtagData : Serializable {
    @SerializedName("name")
    var name: String = ""

    @SerializedName("count")
    var count: Int = 0
}
