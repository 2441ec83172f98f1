package com.syrino.android.features.live.models

import com.syrino.android.app.models.spaces.api.LiveSpace

/** The live spaces running across the member's networks, newest first, without repeats. */
class GlobalLiveSpaces {
    private val items = mutableListOf<LiveSpace>()

    val size: Int get() = items.size
    operator fun get(index: Int): LiveSpace = items[index]
    fun isEmpty(): Boolean = items.isEmpty()
    fun toList(): List<LiveSpace> = items.toList()

    /** Adds those not held yet (by id). */
    fun addAll(spaces: List<LiveSpace>) {
        spaces.forEach { space -> if (items.none { it.id == space.id }) items.add(space) }
    }

    fun clear() = items.clear()
}
