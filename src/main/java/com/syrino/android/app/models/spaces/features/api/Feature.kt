package com.syrino.android.app.models.spaces.features.api

import java.io.Serializable

/** One feature (screen) a space offers, such as its feed, events or members. */
interface Feature : Serializable {
    /** The name the network gives this feature. */
    val name: String

    /** The key of this feature in the space's feature list, e.g. "feed". */
    fun toOwnableSpaceFeature(): String

    /** The space has this feature turned on (a listed feature is, unless an implementation says otherwise). */
    val isEnabled: Boolean get() = true
}
