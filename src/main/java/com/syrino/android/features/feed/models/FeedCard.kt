package com.syrino.android.features.feed.models

import java.io.Serializable

/** One card of a feed (a post, a prompt…), kept by [Feed] under its [id]. */
abstract class FeedCard : Serializable {
    /** The card's id (a post card's is its post's id). */
    abstract val id: Long

    /** Set when the card's data changed on the server; the next show reloads it. */
    var isStale: Boolean = false
}
