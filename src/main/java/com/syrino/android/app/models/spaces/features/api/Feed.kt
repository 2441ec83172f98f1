package com.syrino.android.app.models.spaces.features.api

/** The feed feature of a space: its posts, with the filters and sorts the space defines. */
interface Feed : Feature {
    /** The space whose feed this is. */
    val parentId: Long

    /** The sort the feed opens with. */
    val defaultFeedSortId: Long

    fun hasFeedFilters(): Boolean

    fun hasFeedSorts(): Boolean

    /** The filters the space's feed offers. */
    val feedFilters: List<com.syrino.android.features.feed.data.FeedQueryEntryData>

    /** The sorts the space's feed offers. */
    val feedSorts: List<com.syrino.android.features.feed.data.FeedQueryEntryData>

    /** Asks the server whether posts arrived since the feed was loaded. */
    fun checkFeedForNewActivity()
}
