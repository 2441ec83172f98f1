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

    fun isValid(): Boolean = id > 0L
    companion object {
        /** The event as one occurrence [instance] shows it: the occurrence's own times and place. */
        @JvmStatic
        fun createFromInstance(instance: EventInstanceData): EventData = EventData().apply {
            id = instance.eventId
            postId = instance.eventId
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
