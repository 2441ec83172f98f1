package com.syrino.android.data.query

/**
 * Counts the pages of a list loaded [pageSize] items at a time: [page] is the page to ask for next
 * (from 1); [onPageLoaded] moves on and ends the paging after a short page.
 */
class PagePaginator(val pageSize: Int) {
    var page: Int = 1
        private set
    var hasMore: Boolean = true
        private set

    /** Records a loaded page of [count] items. */
    fun onPageLoaded(count: Int) {
        page++
        if (count < pageSize) hasMore = false
    }

    /** Back to page 1. */
    fun reset() {
        page = 1
        hasMore = true
    }
}
