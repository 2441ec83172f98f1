package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Event

/**
 * The events feature of a whole network (space [parentId] is the network): the events of every
 * space in it, shown from the network's events tab.
 */
class NetworkEventImpl @JvmOverloads constructor(
    override val parentId: Long,
    override val name: String = "events",
) : Event {
    override fun toOwnableSpaceFeature(): String = "events"
}
