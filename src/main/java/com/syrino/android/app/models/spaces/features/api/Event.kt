package com.syrino.android.app.models.spaces.features.api

/** The events feature of a space: the events of space [parentId]. */
interface Event : Feature {
    val parentId: Long
}
