package com.syrino.android.features.profile.models

import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.profile.usecases.GetLocationsUseCase

/**
 * Location suggestions for the current search term, [perPage] at a time: [setSearchTerm], then
 * [loadNextPage] until [hasMore] is false; [clear] forgets what was loaded. As a pageable model
 * its pages load through [nextPageLoadStrategy] (for a component list).
 */
class LocationLoader(val perPage: Int, private val useCase: GetLocationsUseCase) : IndexablePageableModel<LocationData> {
    /** The places loaded so far for [searchTerm]. */
    override val items: MutableList<LocationData> = mutableListOf()
    var searchTerm: String = ""
        private set
    private var page = 1
    var hasMore: Boolean = true
        private set
    var isLoading: Boolean = false
        private set
    /** Counts [clear]s: a page asked for before the latest one is dropped when it arrives. */
    private var generation = 0

    fun setSearchTerm(term: String) {
        searchTerm = term
    }

    override val nextPageLoadStrategy = PageLoadStrategy { fetchPage() }
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override fun getItemId(item: LocationData): String = item.id.toString()

    override fun clear() {
        items.clear()
        nextPageLoadStrategy.clear()
        page = 1
        hasMore = true
        isLoading = false
        generation++
    }

    /** Loads the next page; false when it failed. A page shorter than [perPage] is the last. */
    suspend fun loadNextPage(): Boolean = fetchPage() !is PageLoadResult.Error

    private suspend fun fetchPage(): PageLoadResult {
        if (!hasMore || isLoading) return PageLoadResult.NoOp
        isLoading = true
        val asked = generation
        try {
            val result = useCase(searchTerm, page, perPage)
            if (asked != generation) return PageLoadResult.NoOp
            return when (result) {
                is SimpleResult.Success -> {
                    items.addAll(result.data)
                    hasMore = result.data.size >= perPage
                    page++
                    PageLoadResult.Success(result.data.size, hasMore)
                }
                is SimpleResult.Failure -> PageLoadResult.Error(result.error)
            }
        } finally {
            if (asked == generation) isLoading = false
        }
    }
}
