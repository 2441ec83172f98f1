package com.syrino.android.app.models.spaces.features.api

import java.io.Serializable

/** The id of a page feature: the post that holds the page's content. */
data class PageId(val value: Long) : Serializable

/** A space's page feature: a post ([id]) shown as a tab of its own, named [name]. */
open class SpacePage(val id: PageId, override val name: String) : Feature {
    override fun toOwnableSpaceFeature(): String = FEATURE

    companion object {
        const val FEATURE = "space_page"
    }
}
