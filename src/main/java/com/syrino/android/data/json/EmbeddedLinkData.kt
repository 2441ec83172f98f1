package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A link with the preview the server resolved for it. */
open class EmbeddedLinkData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("url")
    var url: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("image_url")
    var imageUrl: String = ""

    @SerializedName("site_name")
    var siteName: String = ""

    fun isValid(): Boolean = url.isNotBlank()
}
