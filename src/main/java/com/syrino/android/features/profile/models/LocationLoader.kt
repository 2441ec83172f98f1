package com.syrino.android.features.profile.models

import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.profile.usecases.GetLocationsUseCase

/**
 * Location suggestions for the current search term, [perPage] at a time: [setSearchTerm], then
 * [loadNextPage] until [hasMore] is false; [clear] forgets what was loaded.
 */
class LocationLoader(val perPage: Int, private val useCase: GetLocationsUseCase) {
    /** The places loaded so far for [searchTerm]. */
    val items: MutableList<LocationData> = mutableListOf()
    var searchTerm: String = ""
        private set
    private var page = 1
    var hasMore: Boolean = true
        private set
    var isLoading: Boolean = false
        private set

    fun setSearchTerm(term: String) {
        searchTerm = term
    }

    fun clear() {
        items.clear()
        page = 1
        hasMore = true
    }

    /** Loads the next page; false when it failed. A page shorter than [perPage] is the last. */
    suspend fun loadNextPage(): Boolean {
        if (!hasMore || isLoading) return true
        isLoading = true
        try {
            return when (val result = useCase(searchTerm, page, perPage)) {
                is SimpleResult.Success -> {
                    items.addAll(result.data)
                    hasMore = result.data.size >= perPage
                    page++
                    true
                }
                is SimpleResult.Failure -> false
            }
        } finally {
            isLoading = false
        }
    }
}
