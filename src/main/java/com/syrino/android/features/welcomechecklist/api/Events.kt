package com.syrino.android.features.welcomechecklist.api

import com.syrino.android.app.events.Event

/** An item of the welcome checklist was completed. */
object WelcomeChecklistProgressUpdatedEvent : Event

/** The welcome checklist was shown ([isVisible]) or hidden. */
data class WelcomeChecklistVisibilityChangedEvent(val isVisible: Boolean) : Event
