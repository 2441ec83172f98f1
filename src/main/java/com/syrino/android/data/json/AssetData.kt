package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An uploaded file (image, video, document) as the server stores it. */
open class AssetData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    /** The file's address; a field, as Java callers read it. */
    @SerializedName("url")
    @JvmField
    var assetUrl: String = ""

    var url: String
        get() = assetUrl
        set(value) { assetUrl = value }

    @SerializedName("thumbnail_url")
    var thumbnailUrl: String = ""

    @SerializedName("content_type")
    var contentType: String = ""

    /** The file's name; a field, as Java callers read it. */
    @SerializedName("filename")
    @JvmField
    var name: String = ""

    var filename: String
        get() = name
        set(value) { name = value }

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
