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
    /** The space the event sits in, as its tag shows it. */
    val spaceTag: SpaceTag get() = SpaceTag(data.spaceId)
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

    /** Whether times need the zone named: the event's zone keeps a different offset from the device's at its start. */
    fun shouldShowTimezone(): Boolean =
        zone().rules.getOffset(eventStart.toInstant()) != ZoneId.systemDefault().rules.getOffset(eventStart.toInstant())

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
    val eventLinkName: com.syrino.android.app.models.strings.MNString
        get() = com.syrino.android.app.models.strings.MNString.fromString(data.externalLinkName.ifBlank {
            when (type) {
                "zoom" -> "Zoom"
                "webinar" -> "Webinar"
                "live_video" -> "Live video"
                "live_chat" -> "Live chat"
                else -> "Online meeting"
            }
        })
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

    // region calendar
    /**
     * Opens the device calendar's new-event screen filled with the occurrence shown: title, start,
     * end, place and link. [handler] is the screen asking; a Fragment or Context there starts it.
     */
    fun addToCalendar(handler: Any?) {
        val intent = android.content.Intent(android.content.Intent.ACTION_INSERT)
            .setData(android.provider.CalendarContract.Events.CONTENT_URI)
            .putExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventStart.time)
            .putExtra(android.provider.CalendarContract.EXTRA_EVENT_END_TIME, eventEnd.time)
            .putExtra(android.provider.CalendarContract.Events.TITLE, title)
            .putExtra(android.provider.CalendarContract.Events.EVENT_LOCATION, location)
            .putExtra(android.provider.CalendarContract.Events.DESCRIPTION, data.externalLink)
        val from = (handler as? androidx.fragment.app.Fragment)?.context ?: handler as? android.content.Context
        com.syrino.android.app.managers.AppUtil.startActivity(intent, from)
    }
    // endregion

    // region creator-only RSVP and event pass
    /** Only the creator answers, so deleting needs no message to attendees. */
    val creatorOnlyRsvp: Boolean get() = data.creatorOnlyRsvp

    /**
     * Fetches the event's pass; [onSuccess] gets the [com.syrino.android.data.json.EventPassData].
     * [onError] may be a consumer of the error or a plain action.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchEventPass(handler: Any?, onSuccess: com.syrino.android.app.callbacks.MNConsumer<in com.syrino.android.data.json.EventPassData>?, onError: Any?) {
        val errorConsumer = when (onError) {
            is com.syrino.android.app.callbacks.MNConsumer<*> -> onError as com.syrino.android.app.callbacks.MNConsumer<in com.syrino.android.app.network.CommandError>
            is MNAction -> com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.app.network.CommandError> { onError.run() }
            else -> null
        }
        com.syrino.android.app.network.NetworkPresenter.getEventPass(handler as? com.syrino.android.presenters.utils.SubscriptionHandler, id, onSuccess, errorConsumer)
    }

    /**
     * Shows occurrence [index] of [data]'s instances (all are loaded with the event) and hands this
     * event to [onSuccess]; an index past the instances goes to [onError]. [handler] is the asker.
     */
    fun fetchInstance(
        handler: Any?,
        index: Int,
        onSuccess: com.syrino.android.app.callbacks.MNConsumer<Any?>,
        onError: com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.app.network.CommandError>,
    ) {
        if (index !in data.instances.indices) {
            onError.accept(com.syrino.android.app.network.CommandError.genericClientError("Event $id has no occurrence $index"))
            return
        }
        instanceIndex = index
        onSuccess.accept(this)
    }

    /** The pass last fetched. */
    @Transient
    var eventPass: com.syrino.android.data.json.EventPassData? = null
        private set

    /**
     * The fetched [pass] arrived: it is kept and handed to [onSuccess]; a pass without a link to
     * get in by goes to [onError] as an error.
     */
    fun onPassDataFetched(
        onSuccess: com.syrino.android.app.callbacks.MNConsumer<Any?>,
        onError: com.syrino.android.app.callbacks.MNConsumer<Any?>,
        handler: com.syrino.android.presenters.utils.SubscriptionHandler,
        pass: com.syrino.android.data.json.EventPassData,
    ) {
        if (pass.externalEventLink.isBlank()) {
            com.syrino.android.app.callbacks.MNCallback.safeInvoke(onError, com.syrino.android.app.network.CommandError.genericClientError("The event pass has no link"))
            return
        }
        eventPass = pass
        com.syrino.android.app.callbacks.MNCallback.safeInvoke(onSuccess, pass)
    }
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
