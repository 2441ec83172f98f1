package com.syrino.android.features.indicators.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A realtime "new coursework" event: course [spaceId] got a new lesson ([postId]). */
class NewCourseworkEventData : Serializable {
    @SerializedName("space_id")
    var spaceId: Long = 0L

    @SerializedName("post_id")
    var postId: Long = 0L
}
