package com.syrino.android.features.media.attachments.link

import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.EmbeddedLinkData
import java.io.Serializable

/**
 * A link embedded in a post or message, with the preview the server resolved ([link]). Opening it
 * records a read on the server ([sendReadEventForEmbeddedLink]).
 */
open class LinkAttachment(@JvmField val link: EmbeddedLinkData) : Serializable {
    val url: String get() = link.url
    val title: String get() = link.title
    val description: String get() = link.description
    val imageUrl: String get() = link.imageUrl

    /** Tells the server the member opened this link (links not stored yet, id 0, are skipped). */
    fun sendReadEventForEmbeddedLink() {
        if (link.id > 0L) NetworkPresenter.markEmbeddedLinkRead(null, link.id, null, null)
    }
}

/** A link to a collection of the network: opening it shows the collection [collectionId] in the app. */
class CollectionLinkAttachment(link: EmbeddedLinkData, val collectionId: Long) : LinkAttachment(link)
