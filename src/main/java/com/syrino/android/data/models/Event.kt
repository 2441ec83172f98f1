package com.syrino.android.data.models

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.EventData
import com.syrino.android.features.events.api.RsvpResponse
import java.io.Serializable
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Date

/**
 * An event as profile and event lists show it, read from its [data]. A recurring event shows one
 * occurrence at a time ([currentInstance]); [getShiftCallbackFromDirection] moves between them.
 */
class Event(val data: EventData) : Serializable {
    /** Which way the recurrence arrows move. */
    enum class Direction { Backward, Forward }

    /** Index of the occurrence shown, in [EventData.instances]; -1 for the event itself. */
    private var instanceIndex: Int = data.instances.indexOfFirst { it.id == data.instanceId }

    /** The occurrence shown: the event itself when it has no occurrences. */
    val currentInstance: EventData
        get() = data.instances.getOrNull(instanceIndex)?.let { EventData.createFromInstance(it).apply { index = instanceIndex } } ?: data

    val id: Long get() = data.id
    val title: String get() = data.title
    /** The member who created the event. */
    val creator: com.syrino.android.data.json.PersonThinData get() = data.creator
    val startsAt: String get() = currentInstance.startsAt
    val endsAt: String get() = currentInstance.endsAt
    val location: String get() = currentInstance.location
    val imageUrl: String get() = data.imageUrl

    fun isValid(): Boolean = data.isValid()

    // region times
    val eventStart: Date get() = parse(startsAt)
    val eventEnd: Date get() = parse(endsAt).let { if (it.before(eventStart)) eventStart else it }
    val isSingleDay: Boolean
        get() = zone().let { z -> eventStart.toInstant().atZone(z).toLocalDate() == eventEnd.toInstant().atZone(z).toLocalDate() }
    val isRecurring: Boolean get() = data.isRecurring || data.instances.size > 1

    fun hasStarted(): Boolean = !eventStart.after(Date())
    fun hasEnded(): Boolean = eventEnd.before(Date())

    /** The recurrence in words, or blank for a one-off event. */
    fun getRecurrenceRuleText(): String = data.recurrenceText

    val hasPreviousInstance: Boolean get() = isRecurring && instanceIndex > 0
    val hasNextInstance: Boolean get() = isRecurring && instanceIndex < data.instances.size - 1

    /** Shows the occurrence before or after the current one; nothing when there is none. */
    fun getShiftCallbackFromDirection(direction: Direction): MNAction = MNAction {
        val next = instanceIndex + if (direction == Direction.Backward) -1 else 1
        if (next in data.instances.indices) instanceIndex = next
    }

    private fun zone(): ZoneId = runCatching { ZoneId.of(data.timeZone) }.getOrDefault(ZoneId.systemDefault())

    private fun parse(text: String): Date =
        runCatching { Date.from(OffsetDateTime.parse(text).toInstant()) }.getOrNull()
            ?: runCatching { Date.from(Instant.parse(text)) }.getOrDefault(Date(0))
    // endregion

    // region kind, place and link
    val type: String get() = data.eventType
    val isLocalEvent: Boolean get() = type == "in_person"
    fun isZoomType(): Boolean = type == "zoom"

    val hasHeader: Boolean get() = data.imageUrl.isNotBlank()
    val headerImageUrl: String get() = data.imageUrl
    val hasVideo: Boolean get() = data.videoUrl.isNotBlank()
    val videoSource: VideoSource get() = VideoSource(data.spaceId, 0L, data.videoUrl, VideoSource.typeOfUrl(data.videoUrl))

    /** Place, street and other lines of the location, one entry per line. */
    val eventLocationData: List<String>
        get() = location.split('\n', ',').map { it.trim() }.filter { it.isNotEmpty() }
    val hasLocation: Boolean get() = eventLocationData.isNotEmpty()

    val hasExternalEventLink: Boolean get() = data.externalLink.isNotBlank()
    val hasExternalEventCustomType: Boolean get() = data.externalLinkName.isNotBlank()
    val externalEventLinkIcon: String get() = data.externalLinkIcon
    val externalEventLink: String get() = data.externalLink

    /** The link's name: its custom service name, else the kind of link. */
    val eventLinkName: String
        get() = data.externalLinkName.ifBlank {
            when (type) {
                "zoom" -> "Zoom"
                "webinar" -> "Webinar"
                "live_video" -> "Live video"
                "live_chat" -> "Live chat"
                else -> "Online meeting"
            }
        }
    val externalEventLinkSubtitle: String get() = data.externalLink

    /** The icon for the kind of event. */
    val internalEventIcon: Int
        get() = when (type) {
            "live_chat" -> R.drawable.unread_chat_16
            "in_person" -> R.drawable.calendar_24
            else -> R.drawable.calendar_24
        }
    val shouldPaintEventTypeIcon: Boolean get() = !hasExternalEventCustomType

    val isRestricted: Boolean get() = data.isRestricted
    val hasEventPass: Boolean get() = data.hasEventPass
    // endregion

    // region RSVP
    val rsvpEnabled: Boolean get() = data.rsvpEnabled

    /** Whether the member may still answer: RSVPs are on and open, and the event has not ended. */
    val canUserRsvp: Boolean get() = rsvpEnabled && data.rsvpOpen && !hasEnded()

    /** The member's answer for the occurrence shown. */
    val response: RsvpResponse get() = RsvpResponse.fromStatus(currentInstance.rsvpStatus.ifBlank { data.rsvpStatus })
    val isRsvpYes: Boolean get() = response == RsvpResponse.YES

    fun hasUserRsvp(): Boolean = response != RsvpResponse.NONE

    /** Stores the member's answer on the event (and on the occurrence shown). */
    fun setResponse(response: RsvpResponse) {
        val before = RsvpResponse.fromStatus(data.rsvpStatus)
        if (before != RsvpResponse.YES && response == RsvpResponse.YES) data.attendeesCount++
        if (before == RsvpResponse.YES && response != RsvpResponse.YES) data.attendeesCount = (data.attendeesCount - 1).coerceAtLeast(0)
        data.rsvpStatus = response.status
        data.instances.getOrNull(instanceIndex)?.rsvpStatus = response.status
    }
    // endregion
}
