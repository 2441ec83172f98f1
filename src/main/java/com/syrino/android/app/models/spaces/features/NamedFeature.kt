package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.Feature

/** A feature known only by its key ("chat", "members", "feed"…), named the same. */
class NamedFeature(private val key: String, override val name: String = key) : Feature {
    override fun toOwnableSpaceFeature(): String = key
}
