package com.syrino.android.features.carousel.data

import java.io.Serializable

/**
 * A discovery row of the explore carousel: its [title] and the link its "More" opens
 * ([moreLink], empty when there is nothing more to see).
 */
open class BaseDiscovery(
    var title: String = "",
    var moreLink: String = ""
) : Serializable {
    /** Whether the row has more items than it shows. */
    open fun hasMore(): Boolean = moreLink.isNotBlank()
}

/** A row with no title and no "More": the carousel just lists its cards. */
class DiscoveryEmpty : BaseDiscovery()

/** A titled group of discovered items ([items]); [hasMore] while the server has more of them. */
class DiscoveryGroup(
    title: String = "",
    moreLink: String = "",
    val items: List<Any?> = emptyList(),
    private val more: Boolean = false
) : BaseDiscovery(title, moreLink) {
    override fun hasMore(): Boolean = more
}
