package com.syrino.android.features.feed.constants

/**
 * The feed a post menu is opened from, as an int handed along the menus. [NONE] means the post is
 * shown outside any feed (a detail screen opened by link…), where feed-only entries such as "hide
 * from activity feed" make no sense.
 */
object FeedContext {
    const val NONE: Int = 0

    /** The menu was opened from inside a feed. */
    @JvmStatic
    fun isValidContext(feedContext: Int): Boolean = feedContext > NONE
}
