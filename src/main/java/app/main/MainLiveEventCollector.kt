/*
 * Maps live-space and notification events onto MainFragment calls and ignores all other events.
 * All three live-space events update the live spaces, but only a full refresh also marks the live
 * spaces component's model dirty. Notification events pass their forceUpdateView flag through.
 */
package app.main

import com.syrino.android.app.events.Event
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent
import com.syrino.android.features.live.api.GlobalLiveSpacesRefreshedEvent
import com.syrino.android.features.live.api.LiveSpacePipModeUpdatedEvent
import com.syrino.android.features.notifications.api.NotificationUpdateEvent

/**
 * Event collector for live space and notification events.
 *
 * Handles:
 * - GlobalLiveSpacesRefreshedEvent
 * - GlobalLiveSpacesEvent
 * - LiveSpacePipModeUpdatedEvent
 * - NotificationUpdateEvent
 */
class MainLiveEventCollector(
    private val fragment: MainFragment
) : suspend (Event) -> Unit {

    override suspend fun invoke(event: Event) {
        when (event) {
            is GlobalLiveSpacesRefreshedEvent -> {
                fragment.updateLiveSpaces()
                // This runs after updateLiveSpaces, so the model is marked dirty only once the
                // live spaces have been updated.
                fragment.liveSpacesComponent.model.markDirty()
            }
            is GlobalLiveSpacesEvent,
            is LiveSpacePipModeUpdatedEvent -> {
                fragment.updateLiveSpaces()
            }
            is NotificationUpdateEvent -> {
                fragment.updateNotifications(event.forceUpdateView)
            }
        }
    }
}
