package com.syrino.android.features.cheers.models

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.CheerData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.cheers.usecases.GetCheersUseCase

/** Loads who cheered post [postId], [pageSize] at a time, into [items]. */
class CheerLoader(val postId: Long, val pageSize: Int, private val getCheers: GetCheersUseCase) {

    private val loaded = mutableListOf<CheerData>()
    private var page = 0
    private var loading = false

    val items: List<CheerData> get() = loaded

    var hasNext: Boolean = true
        private set

    /** Loads the next page; [PageLoadResult.NoOp] when all are loaded or a load runs. */
    suspend fun loadNext(): PageLoadResult {
        if (!hasNext || loading || postId <= 0L) return PageLoadResult.NoOp
        loading = true
        try {
            return when (val result = getCheers(postId, page + 1, pageSize)) {
                is SimpleResult.Success -> {
                    page++
                    val fresh = result.data.filter { cheer -> loaded.none { it.id == cheer.id } }
                    loaded.addAll(fresh)
                    hasNext = result.data.size >= pageSize
                    PageLoadResult.Success(fresh.size, hasNext)
                }
                is SimpleResult.Failure -> PageLoadResult.Error(result.error)
            }
        } finally {
            loading = false
        }
    }

    /** Forgets what was loaded; the next load starts again from the first page. */
    fun clear() {
        loaded.clear()
        page = 0
        hasNext = true
    }
}
