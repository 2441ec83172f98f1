package com.syrino.android.features.feed.models

import java.io.Serializable

/** One card of a feed (a post, a prompt…), kept by [Feed] under its [id]. */
abstract class FeedCard : Serializable {
    /** The card's id (a post card's is its post's id). */
    abstract val id: Long

    /** Set when the card's data changed on the server; the next show reloads it. */
    var isStale: Boolean = false

    companion object {
        /** The card of one feed item: feed items carry a post's data. */
        @JvmStatic
        fun createFromFeedData(data: Any?): FeedCard = createFromPostData(data)

        /** The card of a post, its kind picked from the post's type ([PostCard.create]). */
        @JvmStatic
        fun createFromPostData(data: Any?): FeedCard = PostCard.create(data as com.syrino.android.data.json.PostData)

        /** The card of a post search hit (hits carry the post's data). */
        @JvmStatic
        fun createFromSearchResultData(data: Any?): FeedCard = createFromPostData(data)
    }
}
