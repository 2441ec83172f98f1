package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Event

/** The events feature of the space [parentId]: its name in the network. */
class SolmeBexEventImpl @JvmOverloads constructor(
    override val parentId: Long,
    override val name: String = "events",
) : Event {
    override fun toOwnableSpaceFeature(): String = "events"
}
