package com.syrino.android.features.live.models

import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.data.LiveAttendeeData

/** A live space participant as its avatar shows them; [role] changes as they go on or off stage. */
class LiveAttendeeAvatar private constructor(
    val attendeeData: LiveAttendeeData,
    trackingMode: UpdateTrackingMode,
    showName: Boolean,
) : Avatar(attendeeData, trackingMode, showName) {

    var role: LiveBroadcastRole = attendeeData.role

    val attendeeId: Long get() = attendeeData.attendeeId

    /** On stage: a speaker or the host. */
    val isSpeaker: Boolean get() = role == LiveBroadcastRole.SPEAKER || role == LiveBroadcastRole.HOST

    /** Asked on stage, not answered yet. */
    val isInvitee: Boolean get() = role == LiveBroadcastRole.INVITEE

    override val isHost: Boolean get() = role == LiveBroadcastRole.HOST || super.isHost

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(
            data: LiveAttendeeData,
            trackingMode: UpdateTrackingMode = UpdateTrackingMode.PRESENCE_ONLY,
            showName: Boolean = false
        ): LiveAttendeeAvatar = LiveAttendeeAvatar(data, trackingMode, showName)
    }
}
