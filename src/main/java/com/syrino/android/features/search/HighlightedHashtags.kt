package com.syrino.android.features.search

import com.syrino.android.data.query.PagePaginator

/**
 * The hashtags a space highlights, loaded page by page through [paginator] from [source] (the
 * screen's hashtag use case or context). [spaceId] is the space whose hashtags are listed.
 */
class HighlightedHashtags(val paginator: PagePaginator, val source: Any?) {
    var spaceId: Long = 0L

    /** The hashtags loaded so far, in order. */
    val hashtags: MutableList<Any> = mutableListOf()

    val hasMore: Boolean get() = paginator.hasMore

    /** Adds a loaded page of [items]. */
    fun addPage(items: List<Any>) {
        hashtags.addAll(items)
        paginator.onPageLoaded(items.size)
    }

    /** Forgets what was loaded. */
    fun clear() {
        hashtags.clear()
        paginator.reset()
    }
}
