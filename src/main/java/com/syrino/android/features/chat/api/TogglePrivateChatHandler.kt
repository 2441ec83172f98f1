package com.syrino.android.features.chat.api

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

/**
 * Hands each [ToggleMemberPrivateChatEvent] sent on the app's event bus to a screen while that
 * screen is at least in the given lifecycle state (events sent meanwhile are not replayed).
 */
class TogglePrivateChatHandler {
    /** Runs [consumer] for every private-chat toggle while [owner] is at least [state]. */
    @JvmOverloads
    fun subscribeToEvent(
        owner: LifecycleOwner,
        state: Lifecycle.State = Lifecycle.State.STARTED,
        consumer: (ToggleMemberPrivateChatEvent) -> Unit
    ) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(state) {
                MBApplication.eventBus.subscribe()
                    .filterIsInstance<ToggleMemberPrivateChatEvent>()
                    .collect { consumer(it) }
            }
        }
    }
}
