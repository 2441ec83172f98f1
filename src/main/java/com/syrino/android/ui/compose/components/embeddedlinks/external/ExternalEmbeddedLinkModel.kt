package com.syrino.android.ui.compose.components.embeddedlinks.external

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.images.MNImage
import java.net.URI

/** A link to a page outside the network, with the [title], [description] and [image] the page gave. */
@Immutable
data class ExternalEmbeddedLinkModel(
    val url: String,
    val title: String,
    val description: String = "",
    val image: MNImage? = null,
    val onClick: (() -> Unit)? = null,
) {
    /** The site the link leads to ("example.com"), empty when the URL has no host. */
    val domain: String
        get() = runCatching { URI(url.trim()).host }.getOrNull().orEmpty().removePrefix("www.")
}
