package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One occurrence of an event (a repeating event has many). */
open class EventInstanceData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("event_id")
    var eventId: Long = 0L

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
}
