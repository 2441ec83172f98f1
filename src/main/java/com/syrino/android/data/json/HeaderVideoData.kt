package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The video shown in a header (a plan's or a space's): its [url] and poster image. */
open class HeaderVideoData : Serializable {
    @SerializedName("url")
    var url: String = ""

    @SerializedName("thumbnail_url")
    var thumbnailUrl: String = ""

    @SerializedName("duration")
    var duration: Int = 0

    /** True when no video is set. */
    fun isEmpty(): Boolean = url.isBlank()
}
