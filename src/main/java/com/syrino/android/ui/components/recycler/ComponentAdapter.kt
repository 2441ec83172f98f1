/*
 * Feeds BaseComponentAdapter its rows from an IndexablePageableModel. A bound loading row becomes
 * a coroutine fetch in scope through the next or previous page load strategy, and report turns
 * each result into onPageLoaded or onPageFailed. forceRefresh clears the model and both strategies
 * first, then fetches forward as a full refresh.
 */
package com.syrino.android.ui.components.recycler

import android.content.Context
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A component list over an [IndexablePageableModel]: pages load through the model's page load
 * strategies in [scope] as the loading rows are reached, or all again with [forceRefresh].
 */
open class ComponentAdapter(
    private val scope: CoroutineScope,
    val model: IndexablePageableModel<*>,
    context: Context,
) : BaseComponentAdapter(context) {

    /** Which end of the list a page was added to. */
    enum class PaginationDirection { BACKWARDS, FORWARD }

    override val dataCount: Int get() = model.size
    override fun dataAt(index: Int): Any? = model[index]
    /**
     * A missing strategy counts as no more pages, so no loading row is shown at that end.
     */
    override val hasPrevious: Boolean get() = model.previousPageLoadStrategy?.hasMore == true
    override val hasNext: Boolean get() = model.nextPageLoadStrategy?.hasMore == true

    override fun loadPage(direction: PaginationDirection) {
        val strategy = (if (direction == PaginationDirection.FORWARD) model.nextPageLoadStrategy else model.previousPageLoadStrategy) ?: return
        // Without this, binding the loading row again while its page is in flight would start a
        // second fetch of the same page.
        if (strategy.isFetching) return
        scope.launch { report(strategy.fetchMore(), false, direction, null, null) }
    }

    private fun report(result: PageLoadResult, full: Boolean, direction: PaginationDirection, onSuccess: MNCallback?, onError: MNCallback?) {
        when (result) {
            is PageLoadResult.Success -> onPageLoaded(full, direction, result.count, onSuccess)
            is PageLoadResult.Error -> onPageFailed(result.error, onError)
            // A no-op is reported only on a full refresh, as zero items, so refresh callers still
            // hear back. A no-op page load notifies nothing.
            PageLoadResult.NoOp -> if (full) onPageLoaded(true, direction, 0, onSuccess)
        }
    }

    /** Empties the model and loads its first page again; [onSuccess] gets the [PaginationResult], [onError] the error. */
    @JvmOverloads
    fun forceRefresh(onSuccess: MNCallback? = null, onError: MNCallback? = null) {
        model.clear()
        model.nextPageLoadStrategy?.clear()
        model.previousPageLoadStrategy?.clear()
        notifyDataSetChanged()
        val strategy = model.nextPageLoadStrategy
        if (strategy == null) {
            // With no next strategy, the refresh ends at once as a full result over the model's
            // current size.
            onPageLoaded(true, PaginationDirection.FORWARD, model.size, onSuccess)
            return
        }
        scope.launch {
            val result = try {
                strategy.fetchMore()
            } catch (e: Exception) {
                // A thrown exception becomes an error result, so onError and the fetch error
                // handler still run.
                PageLoadResult.Error(CommandError.genericClientError(e.message))
            }
            report(result, true, PaginationDirection.FORWARD, onSuccess, onError)
        }
    }

    companion object {
        @JvmStatic
        fun create(scope: CoroutineScope, model: IndexablePageableModel<*>, context: Context): ComponentAdapter =
            ComponentAdapter(scope, model, context)
    }
}
