package com.syrino.android.features.feed.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.PostData

/** A post as the feed calls answer it: the post, with its event when it is an event's post. */
open class FeedPostData : PostData() {
    @SerializedName("event")
    var event: EventData? = null

    @SerializedName("is_pinned")
    var isPinned: Boolean = false
}
