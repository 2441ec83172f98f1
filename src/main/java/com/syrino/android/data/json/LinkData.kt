package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A link the server resolved (a short or tracking link turned into the [link] it stands for). */
open class LinkData : Serializable {
    @SerializedName("link")
    var link: String = ""
}
