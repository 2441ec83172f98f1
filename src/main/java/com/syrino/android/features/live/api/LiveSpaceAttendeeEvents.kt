package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/** Who a live-space realtime event is about: the Chime attendee id, the space and whether they are on stage. */
data class LiveSpaceAttendee(
    val attendeeId: String,
    val liveSpaceId: Long,
    val isSpeaker: Boolean,
    val name: String = "",
    val avatarUrl: String? = null,
)

/** [promoter] invited the attendee [attendeeId] to speak. */
data class LiveSpaceAttendeePromotedEvent(
    val attendeeId: String,
    val promoter: String,
    val realtimeMessageUuid: String? = null,
) : Event

/** [demoterName] removed the attendee [attendeeId] from the stage (or withdrew the invite). */
data class LiveSpaceAttendeeDemotedEvent(val attendeeId: String, val demoterName: String) : Event

/** [attendee] joined a live space (also sent when their role changes). */
data class LiveSpaceAttendeeJoinedEvent(val attendee: LiveSpaceAttendee) : Event

/** [attendee] left a live space. */
data class LiveSpaceAttendeeLeftEvent(val attendee: LiveSpaceAttendee) : Event
