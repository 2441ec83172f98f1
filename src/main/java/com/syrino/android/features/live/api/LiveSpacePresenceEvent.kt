package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/** A change of the participant list of a live space. */
interface LiveSpacePresenceEvent : Event

/** The participant at [index] left the list. */
data class LiveSpacePresenceItemRemovedEvent(val index: Int) : LiveSpacePresenceEvent

/** [count] participant rows were added starting at [startIndex]. */
data class LiveSpacePresenceItemsAddedEvent(val count: Int, val startIndex: Int) : LiveSpacePresenceEvent

/** The whole participant list changed. */
object LiveSpacePresenceRefreshedEvent : LiveSpacePresenceEvent

/** The participant search term changed. */
object LiveSpacePresenceSearchTermUpdatedEvent : LiveSpacePresenceEvent
