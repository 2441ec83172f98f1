package com.syrino.android.data.contracts

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Loads the pages of a list one after another through [loader]. [hasMore] turns false after a page
 * answers that nothing follows; [isFetching] is true while a page loads (both are Compose state).
 */
class PageLoadStrategy(private val loader: suspend () -> PageLoadResult) {

    var hasMore: Boolean by mutableStateOf(true)
        private set

    var isFetching: Boolean by mutableStateOf(false)
        private set

    /** Runs after every page load with its result. */
    var onPageLoadListener: ((PageLoadResult) -> Unit)? = null

    /** Loads the next page; [PageLoadResult.NoOp] when nothing is left or a load is running. */
    suspend fun fetchMore(): PageLoadResult {
        if (!hasMore || isFetching) return PageLoadResult.NoOp
        isFetching = true
        val result = try {
            loader()
        } finally {
            isFetching = false
        }
        if (result is PageLoadResult.Success) hasMore = result.hasNext
        onPageLoadListener?.invoke(result)
        return result
    }

    /** Same as [fetchMore]: the "see more" buttons' name for it. */
    suspend fun loadNext(): PageLoadResult = fetchMore()

    /** Back to the start: the next [fetchMore] loads again. */
    fun clear() {
        hasMore = true
        isFetching = false
    }
}
