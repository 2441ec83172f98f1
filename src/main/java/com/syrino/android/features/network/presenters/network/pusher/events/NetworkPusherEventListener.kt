package com.syrino.android.features.network.presenters.network.pusher.events

import com.google.gson.JsonParser
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.midetec.api.NewCourseworkAvailableEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.takeWhile

/**
 * Hears the realtime events of the network channel (fed through [onEvent] by the realtime client)
 * and turns them into app events on [MBApplication.eventBus]: "new_coursework" becomes a
 * [NewCourseworkAvailableEvent]. [listen] runs in [scope] until [stop].
 */
class NetworkPusherEventListener(val networkId: Long, val scope: CoroutineScope) {

    private val events = MutableSharedFlow<Pair<String, String>>(extraBufferCapacity = 64)
    private var stopped = false

    /** Hands one realtime event ([name], JSON [data]) to the listener. */
    fun onEvent(name: String, data: String) {
        events.tryEmit(name to data)
    }

    /** Ends [listen] at the next event. */
    fun stop() {
        stopped = true
        events.tryEmit("" to "")
    }

    /** Turns incoming events into app events until [stop]. */
    suspend fun listen() {
        events.takeWhile { !stopped }.collect { (name, data) ->
            when (name) {
                EVENT_NEW_COURSEWORK -> {
                    val spaceId = runCatching { JsonParser.parseString(data).asJsonObject.get("space_id").asLong }.getOrNull()
                    if (spaceId != null) MBApplication.eventBus.send(NewCourseworkAvailableEvent(spaceId))
                }
            }
        }
    }

    companion object {
        const val EVENT_NEW_COURSEWORK = "new_coursework"
    }
}
