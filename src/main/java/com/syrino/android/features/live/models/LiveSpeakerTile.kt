package com.syrino.android.features.live.models

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.syrino.android.features.live.api.LiveSpaceAttendee

/** One speaker's place in the live grid: who they are, their video tile (once it arrives), muted and speaking flags. */
class LiveSpeakerTile(
    val attendeeId: String,
    var name: String,
    var avatarUrl: String? = null,
    var isLocal: Boolean = false,
) {
    var tileState: VideoTileState? = null
    var isMuted: Boolean = false
    var isSpeaking: Boolean = false

    companion object {
        @JvmStatic
        fun create(attendee: LiveSpaceAttendee): LiveSpeakerTile = LiveSpeakerTile(attendee.attendeeId, attendee.name, attendee.avatarUrl)
    }
}
