package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A link a network adds to its navigation. */
open class CustomLinkData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("title")
    var title: String = ""

    @SerializedName("url")
    var url: String = ""
}
