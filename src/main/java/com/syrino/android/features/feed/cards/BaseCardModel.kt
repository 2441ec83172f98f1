package com.syrino.android.features.feed.cards

import com.syrino.android.features.feed.shared.FeedHost

/** The model of a feed card: it knows the [FeedHost] that shows it. */
interface BaseCardModel {
    /** The screen showing the card ([FeedHost.NONE] until set). */
    val feedHost: FeedHost

    fun setFeedHost(host: FeedHost)
}
