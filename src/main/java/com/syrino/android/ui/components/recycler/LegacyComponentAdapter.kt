/*
 * Feeds BaseComponentAdapter its rows from a LegacyIndexablePageableModel and loads pages through
 * its fetchNext or fetchPrevious callbacks. One loading flag covers both directions, so at most
 * one fetch runs at a time. forceRefresh clears the model and the flag, then fetches forward as a
 * full refresh.
 */
package com.syrino.android.ui.components.recycler

import android.content.Context
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A component list over a [LegacyIndexablePageableModel]: pages load through the model's
 * fetchNext / fetchPrevious callbacks (requests owned by [handler]).
 */
open class LegacyComponentAdapter(
    private val handler: SubscriptionHandler,
    val model: LegacyIndexablePageableModel<*>,
    context: Context,
) : BaseComponentAdapter(context) {

    private var loading = false

    override val dataCount: Int get() = model.size
    override fun dataAt(index: Int): Any? = model[index]
    override val hasPrevious: Boolean get() = model.hasPrevious
    override val hasNext: Boolean get() = model.hasNext

    /**
     * Runs when a loading row is bound: a plain page load, with no extra callbacks.
     */
    override fun loadPage(direction: ComponentAdapter.PaginationDirection) = fetch(direction, false, null, null)

    private fun fetch(direction: ComponentAdapter.PaginationDirection, full: Boolean, onSuccess: MNCallback?, onError: MNCallback?) {
        if (loading) return
        loading = true
        // Each callback clears the flag before notifying. onPageLoaded's notifyDataSetChanged can
        // rebind a loading row, and the fetch that starts must not be refused.
        val success = MNConsumer<Int> { count ->
            loading = false
            onPageLoaded(full, direction, count, onSuccess)
        }
        val failure = MNConsumer<com.syrino.android.app.network.CommandError> { error ->
            loading = false
            onPageFailed(error, onError)
        }
        if (direction == ComponentAdapter.PaginationDirection.FORWARD) model.fetchNext(handler, success, failure)
        else model.fetchPrevious(handler, success, failure)
    }

    /** Empties the model and loads its first page again. */
    @JvmOverloads
    fun forceRefresh(onSuccess: MNCallback? = null, onError: MNCallback? = null) {
        model.clear()
        // Clearing the flag lets the refresh start even while an earlier page is still pending.
        loading = false
        notifyDataSetChanged()
        fetch(ComponentAdapter.PaginationDirection.FORWARD, true, onSuccess, onError)
    }

    companion object {
        @JvmStatic
        fun create(handler: SubscriptionHandler, model: LegacyIndexablePageableModel<*>, context: Context): LegacyComponentAdapter =
            LegacyComponentAdapter(handler, model, context)
    }
}
