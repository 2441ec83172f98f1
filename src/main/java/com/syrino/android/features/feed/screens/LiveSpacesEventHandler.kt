/*
 * Handles events for the global feed: a GlobalLiveSpacesEvent makes the fragment refresh its live
 * spaces, and every other event is ignored.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.events.Event
import com.syrino.android.features.live.api.GlobalLiveSpacesEvent

class LiveSpacesEventHandler(
    private val fragment: GlobalFeedFragment
) {

    suspend operator fun invoke(event: Event) {
        when (event) {
            is GlobalLiveSpacesEvent -> fragment.refreshLiveSpaces()
            else -> {}
        }
    }
}
