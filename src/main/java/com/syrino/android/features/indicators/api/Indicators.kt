package com.syrino.android.features.indicators.api

import com.syrino.android.data.models.Event

/**
 * The activity indicators of one space: how many new items it has, its upcoming [event], whether
 * new coursework waits, and whether the indicator is shown, enabled and highlighted.
 */
data class Indicators(
    val spaceId: Long = 0L,
    val count: Int = 0,
    val event: Event? = null,
    val hasNewCoursework: Boolean = false,
    val visible: Boolean = true,
    val enabled: Boolean = true,
    val highlighted: Boolean = false,
    /** Ids of the feed items the member has already seen; null when unknown. */
    val lastSeenFeedIds: List<String>? = null,
    /** Ids of the feed's current top items; null when unknown. */
    val topFeedIds: List<String>? = null,
    val hasNewEvents: Boolean = false,
    val unreadMessagesCount: Int = 0,
)
