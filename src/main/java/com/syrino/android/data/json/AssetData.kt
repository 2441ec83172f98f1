package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An uploaded file (image, video, document) as the server stores it. */
open class AssetData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("url")
    var url: String = ""

    @SerializedName("thumbnail_url")
    var thumbnailUrl: String = ""

    @SerializedName("content_type")
    var contentType: String = ""

    @SerializedName("filename")
    var filename: String = ""

    @SerializedName("width")
    var width: Int = 0

    @SerializedName("height")
    var height: Int = 0

    @SerializedName("size")
    var size: Long = 0L

    @SerializedName("duration")
    var duration: Double = 0.0

    val isImage: Boolean get() = contentType.startsWith("image")
    val isVideo: Boolean get() = contentType.startsWith("video")
    fun isValid(): Boolean = id > 0L
}
