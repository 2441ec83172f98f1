/*
 * Holds the server's reply to joining or creating a live space and turns it into the Chime SDK's
 * meeting and attendee responses. Gson fills the nested MeetingJson and AttendeeJson from the
 * reply's meeting and attendee objects. The two getters build new SDK objects from them on each
 * read. Every class here is Serializable, so the data can travel inside a LiveBroadcast.
 */
package com.syrino.android.features.live.data

import com.amazonaws.services.chime.sdk.meetings.session.CreateAttendeeResponse
import com.amazonaws.services.chime.sdk.meetings.session.CreateMeetingResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What the server answers when a member joins a live space: the Chime meeting and their attendee. */
class ChimeMeetingData : Serializable {
    /**
     * Starts as an empty MeetingJson, whose strings are all empty, so the getters still work when
     * the reply has no meeting object.
     */
    @SerializedName("meeting") var meeting: MeetingJson = MeetingJson()
    @SerializedName("attendee") var attendee: AttendeeJson = AttendeeJson()
    /** The member's own id used as the local tile's id, when the server sends one. */
    @SerializedName("external_id") var externalId: String? = null
    /**
     * LiveBroadcast.join reads this: a member who is not host becomes SPEAKER when true, else
     * VIEWER.
     */
    @SerializedName("is_speaker") var isSpeaker: Boolean = false
    /** The live space joined (or just created). */
    @SerializedName("live_space_id") var liveSpaceId: Long = 0L

    val meetingResponse: CreateMeetingResponse
        get() = CreateMeetingResponse(
            com.amazonaws.services.chime.sdk.meetings.session.Meeting(
                meeting.externalMeetingId, com.amazonaws.services.chime.sdk.meetings.session.MediaPlacement(
                    meeting.audioHostUrl, meeting.audioHostUrl, meeting.signalingUrl, meeting.turnControlUrl
                ), meeting.mediaRegion, meeting.meetingId
            )
        )

    /**
     * The attendee id read here is also what LiveBroadcast.getAttendeeId returns once the member
     * has joined.
     */
    val attendeeResponse: CreateAttendeeResponse
        get() = CreateAttendeeResponse(
            com.amazonaws.services.chime.sdk.meetings.session.Attendee(attendee.attendeeId, attendee.externalUserId, attendee.joinToken)
        )

    class MeetingJson : Serializable {
        @SerializedName("meeting_id") var meetingId: String = ""
        @SerializedName("external_meeting_id") var externalMeetingId: String? = null
        @SerializedName("media_region") var mediaRegion: String = ""
        @SerializedName("audio_host_url") var audioHostUrl: String = ""
        @SerializedName("signaling_url") var signalingUrl: String = ""
        @SerializedName("turn_control_url") var turnControlUrl: String = ""
    }

    class AttendeeJson : Serializable {
        @SerializedName("attendee_id") var attendeeId: String = ""
        @SerializedName("external_user_id") var externalUserId: String = ""
        @SerializedName("join_token") var joinToken: String = ""
    }
}
