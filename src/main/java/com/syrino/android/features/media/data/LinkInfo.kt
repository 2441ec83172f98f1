package com.syrino.android.features.media.data

import java.net.URI

/** A link tapped in a text: its address, and whether it opens a space's hashtag page. */
data class LinkInfo(val url: String) {

    /** True for the app's hashtag links (…/spaces/{id}/hashtags…). */
    val isHashtagDeeplink: Boolean
        get() {
            val path = runCatching { URI(url.trim()).path }.getOrNull() ?: url
            return path.split('/').any { it.equals("hashtags", ignoreCase = true) }
        }
}
