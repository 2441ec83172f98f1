package com.syrino.android.features.notifications.api

import com.syrino.android.app.events.Event

/** Notifications changed; [forceUpdateView] redraws them even if the count is unchanged. */
data class NotificationUpdateEvent(val forceUpdateView: Boolean) : Event
