package com.syrino.android.features.feed.shared

/**
 * The screen a feed card sits in (a feed list or a post detail). Cards that scroll sideways ask it
 * to stop or resume intercepting the vertical scroll while the member swipes them.
 */
interface FeedHost {
    /** [intercept] true gives touches back to the host's vertical list; false keeps them in the card. */
    fun toggleHostScrollIntercept(intercept: Boolean)

    companion object {
        /** A host that ignores the requests, used until a card is placed on a screen. */
        @JvmField
        val NONE: FeedHost = object : FeedHost {
            override fun toggleHostScrollIntercept(intercept: Boolean) = Unit
        }
    }
}
