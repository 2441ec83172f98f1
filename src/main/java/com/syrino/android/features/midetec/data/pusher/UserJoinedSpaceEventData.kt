package com.syrino.android.features.midetec.data.pusher

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The realtime "user joined space" event: member [userId] joined space [spaceId]. */
open class UserJoinedSpaceEventData : Serializable {
    @SerializedName("space_id")
    var spaceId: Long = 0L

    @SerializedName("user_id")
    var userId: Long = 0L
}
