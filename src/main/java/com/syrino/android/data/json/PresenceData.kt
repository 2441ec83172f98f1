package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A member's online state as realtime reports it. */
open class PresenceData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("is_online")
    var isOnline: Boolean = false

    @SerializedName("last_seen_at")
    var lastSeenAt: String = ""
}
