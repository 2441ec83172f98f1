package com.syrino.android.features.user.api

import com.syrino.android.app.events.Event

/** The current member's data changed. */
object UserUpdatedEvent : Event
