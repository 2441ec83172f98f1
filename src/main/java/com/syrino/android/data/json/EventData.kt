package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An event post with its times, place and the member's RSVP. */
open class EventData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("post_id")
    var postId: Long = 0L

    @SerializedName("instance_id")
    var instanceId: Long = 0L

    @SerializedName("title")
    var title: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("starts_at")
    var startsAt: String = ""

    @SerializedName("ends_at")
    var endsAt: String = ""

    @SerializedName("time_zone")
    var timeZone: String = ""

    /** The member who created the event (its host when no hosts are listed). */
    @SerializedName("creator")
    var creator: PersonThinData = PersonThinData()

    /** For an occurrence: its index among the event's [instances] (0 for the event itself). */
    @Transient
    var index: Int = 0

    @SerializedName("location")
    var location: String = ""

    @SerializedName("space_id")
    var spaceId: Long = 0L

    @SerializedName("image_url")
    var imageUrl: String = ""

    @SerializedName("rsvp_status")
    var rsvpStatus: String = ""

    @SerializedName("attendees_count")
    var attendeesCount: Int = 0

    @SerializedName("is_recurring")
    var isRecurring: Boolean = false

    /** "in_person", "online_meeting", "webinar", "live_video", "live_chat" or "zoom". */
    @SerializedName("event_type")
    var eventType: String = "in_person"

    /** The meeting or information link; blank when none. */
    @SerializedName("external_link")
    var externalLink: String = ""

    /** A custom name for the meeting link's service (such as "Meet"); blank for the usual one. */
    @SerializedName("external_link_name")
    var externalLinkName: String = ""

    @SerializedName("external_link_icon")
    var externalLinkIcon: String = ""

    @SerializedName("rsvp_enabled")
    var rsvpEnabled: Boolean = true

    /** Only the event's creator answers: nobody else has RSVPs to notify. */
    @SerializedName("creator_only_rsvp")
    var creatorOnlyRsvp: Boolean = false

    /** Whether RSVPs are still taken. */
    @SerializedName("rsvp_open")
    var rsvpOpen: Boolean = true

    /** Whether the place and link are shown only to members who said they are going. */
    @SerializedName("is_restricted")
    var isRestricted: Boolean = false

    /** The header video's address; blank when the header is a picture. */
    @SerializedName("video_url")
    var videoUrl: String = ""

    @SerializedName("has_event_pass")
    var hasEventPass: Boolean = false

    /** The recurrence as words ("Every week on Saturday"); blank for a one-off event. */
    @SerializedName("recurrence_text")
    var recurrenceText: String = ""

    /** The occurrences of a recurring event, earliest first. */
    @SerializedName("instances")
    var instances: List<EventInstanceData> = emptyList()

    fun isValid(): Boolean = id > 0L
    companion object {
        /** The event as one occurrence [instance] shows it: the occurrence's own times and place. */
        @JvmStatic
        fun createFromInstance(instance: EventInstanceData): EventData = EventData().apply {
            id = instance.eventId
            postId = instance.postId.takeIf { it != 0L } ?: instance.eventId
            instanceId = instance.id
            title = instance.title
            description = instance.description
            startsAt = instance.startsAt
            endsAt = instance.endsAt
            timeZone = instance.timeZone
            location = instance.location
            spaceId = instance.spaceId
            imageUrl = instance.imageUrl
            rsvpStatus = instance.rsvpStatus
            attendeesCount = instance.attendeesCount
        }
    }
}
