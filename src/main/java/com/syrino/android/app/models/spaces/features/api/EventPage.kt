package com.syrino.android.app.models.spaces.features.api

/** A space's event page feature: the event post ([id]) shown as a tab of its own, named [name]. */
open class EventPage(val id: PageId, override val name: String) : Feature {
    override fun toOwnableSpaceFeature(): String = FEATURE

    companion object {
        const val FEATURE = "event_page"
    }
}
