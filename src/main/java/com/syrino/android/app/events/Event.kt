package com.syrino.android.app.events

/** Something sent on an [EventBus]; receivers tell events apart by their type. */
interface Event
