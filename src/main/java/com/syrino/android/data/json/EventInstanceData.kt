package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One occurrence of an event (a repeating event has many). */
open class EventInstanceData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("event_id")
    var eventId: Long = 0L

    /** The event's post (what opens when the occurrence is tapped); 0 when not given. */
    @SerializedName("post_id")
    var postId: Long = 0L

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

    @SerializedName("event")
    private var eventData: EventData? = null

    /** The event this is an occurrence of: as the server sent it, else built from this occurrence. */
    val event: EventData
        get() = eventData ?: EventData().also {
            it.id = eventId
            it.instanceId = id
            it.postId = postId
            it.title = title
            it.description = description
            it.startsAt = startsAt
            it.endsAt = endsAt
            it.timeZone = timeZone
            it.location = location
            it.spaceId = spaceId
            it.imageUrl = imageUrl
            it.rsvpStatus = rsvpStatus
            it.attendeesCount = attendeesCount
        }
}
