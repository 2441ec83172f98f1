package com.syrino.android.features.live.constants

import com.google.gson.annotations.SerializedName

/** What a member does in a live broadcast. */
enum class LiveBroadcastRole {
    /** Runs the broadcast. */
    @SerializedName("host")
    HOST,
    /** Is on stage with camera and microphone. */
    @SerializedName("speaker")
    SPEAKER,
    /** Was asked on stage and has not answered yet. */
    @SerializedName("invitee")
    INVITEE,
    /** Watches. */
    @SerializedName("viewer")
    VIEWER
}
