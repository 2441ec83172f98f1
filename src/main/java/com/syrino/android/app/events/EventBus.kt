/*
 * Two send paths feed one shared flow. The suspending one emits in place; the other launches the
 * emit in the given scope, so callers that cannot suspend can still send.
 */
package com.syrino.android.app.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/** App-wide bus: every subscriber receives each event sent after it subscribed. */
class EventBus<T : Any> {
    /**
     * Emitting suspends only once 64 undelivered events fill this buffer.
     */
    private val events = MutableSharedFlow<T>(extraBufferCapacity = 64)

    suspend fun send(event: T) = events.emit(event)

    fun send(event: T, scope: CoroutineScope) {
        scope.launch { events.emit(event) }
    }

    fun subscribe(): Flow<T> = events.asSharedFlow()
}
