package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

/** A change of the live spaces running across the network. */
interface GlobalLiveSpacesEvent : Event

/** The list of live spaces was fetched again. */
object GlobalLiveSpacesRefreshedEvent : GlobalLiveSpacesEvent

/** The live broadcast entered or left picture-in-picture. */
object LiveSpacePipModeUpdatedEvent : Event

/** This member stepped down from speaker to viewer. */
object LiveSpaceAttendeeSelfDemotedEvent : Event
