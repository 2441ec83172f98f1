package com.syrino.android.data.json.gif

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One GIF of a Tenor search page: its id, description and the URLs of its sizes. */
open class GifData : Serializable {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("content_description")
    var description: String = ""

    /** Sizes by Tenor's format name ("gif", "tinygif", "mediumgif"…). */
    @SerializedName("media_formats")
    var mediaFormats: MutableMap<String, MediaFormat> = mutableMapOf()

    /** The full-size GIF's URL ("" when Tenor sent none). */
    val originalUrl: String get() = mediaFormats["gif"]?.url.orEmpty()

    /** A small version for the picker's grid, else the full one. */
    val previewUrl: String get() = mediaFormats["tinygif"]?.url?.ifEmpty { null } ?: originalUrl

    /** One size of a GIF. */
    class MediaFormat : Serializable {
        @SerializedName("url")
        var url: String = ""

        @SerializedName("dims")
        var dims: List<Int> = emptyList()
    }
}
