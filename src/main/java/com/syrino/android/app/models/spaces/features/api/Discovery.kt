package com.syrino.android.app.models.spaces.features.api

import java.io.Serializable

/** The discovery feature of a space (its sub-spaces to browse), under space [parentId]. */
class Discovery @JvmOverloads constructor(val parentId: Long = -1L) : Feature, Serializable {
    override val name: String get() = "discovery"

    override fun toOwnableSpaceFeature(): String = "discovery"
}
