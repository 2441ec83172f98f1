package com.syrino.android.app.realtime

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PresenceData
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Who is online, as the realtime channel reports it. The realtime client hands every presence
 * message to [update]; lists that reorder by presence register a callback.
 */
object Presence {

    private val onlineMemberIds: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    private val callbacks = CopyOnWriteArrayList<MNConsumer<PresenceData>>()

    @JvmStatic
    fun isMemberOnline(memberId: Long): Boolean = memberId in onlineMemberIds

    /** [callback] receives every presence change until [unregisterCallback] is called with it. */
    @JvmStatic
    fun registerCallback(callback: MNConsumer<PresenceData>) {
        if (callback !in callbacks) callbacks.add(callback)
    }

    @JvmStatic
    fun unregisterCallback(callback: MNConsumer<PresenceData>) {
        callbacks.remove(callback)
    }

    /** Takes one presence message: records the member's state and tells every callback. */
    @JvmStatic
    fun update(data: PresenceData) {
        if (data.isOnline) onlineMemberIds.add(data.id) else onlineMemberIds.remove(data.id)
        callbacks.forEach { MNCallback.safeInvoke(it, data) }
    }

    /** Forgets every state (the session ended). */
    @JvmStatic
    fun clear() {
        onlineMemberIds.clear()
    }
}
