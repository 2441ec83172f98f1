package com.syrino.android.app.models.spaces

import com.syrino.android.app.models.spaces.api.LiveSpace
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The live spaces of one network that are online now, newest first, as the app learned of them
 * (from lists and realtime events). Kept per network while the app runs.
 */
class OnlineLiveSpaces private constructor() {
    private val items = CopyOnWriteArrayList<LiveSpace>()

    /** How many live spaces are online. */
    val count: Int get() = items.size

    /** Puts [space] first; one held with the same id is replaced. */
    @Synchronized
    fun dynamicAdd(space: LiveSpace) {
        items.removeAll { it.id == space.id }
        items.add(0, space)
    }

    companion object {
        private val byNetwork = ConcurrentHashMap<Long, OnlineLiveSpaces>()

        /** The online live spaces of network [networkId] (the same list each time). */
        @JvmStatic
        fun forNetwork(networkId: Long): OnlineLiveSpaces = byNetwork.getOrPut(networkId) { OnlineLiveSpaces() }
    }
}
