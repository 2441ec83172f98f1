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

    // region profile: what the personal links section shows
    @SerializedName("favicon_url")
    var faviconUrl: String = ""

    /** The site the link belongs to: its name, else the host of its url. */
    val providerName: String
        get() = siteName.ifBlank { runCatching { java.net.URI(url).host.orEmpty().removePrefix("www.") }.getOrDefault("") }

    val hasFavicon: Boolean get() = faviconUrl.isNotBlank()

    /** True when nothing was resolved (no url). */
    val isEmpty: Boolean get() = url.isBlank()
    // endregion
}
