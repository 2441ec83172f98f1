package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Feature

/** The events feature of the space [parentId]: its name in the network. */
class SolmeBexEventImpl @JvmOverloads constructor(
    val parentId: Long,
    override val name: String = "events",
) : Feature {
    override fun toOwnableSpaceFeature(): String = "events"
}
