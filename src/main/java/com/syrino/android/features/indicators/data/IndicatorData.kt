package com.syrino.android.features.indicators.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The server's activity indicators of one space: what is new there since the member last looked. */
class IndicatorData : Serializable {
    @SerializedName("space_id")
    var spaceId: Long = 0L

    /** Ids of the feed items the member has already seen. */
    @SerializedName("last_seen_feed_ids")
    var lastSeenFeedIds: List<String>? = null

    @SerializedName("has_new_events")
    var hasNewEvents: Boolean = false

    @SerializedName("has_new_coursework")
    var hasNewCoursework: Boolean = false

    @SerializedName("unread_message_count")
    var unreadMessageCount: Int = 0
}
