package com.syrino.android.ui.adapters

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.recycler.LoadingViewHolder

/**
 * A screen whose list loads page by page: it loads the next page of [T] ([loadMore]) while
 * [hasMore], receives each page ([onLoadSuccess]) or failure ([onLoadFailed]), and gives the
 * loading row shown meanwhile ([getViewHolder]).
 */
interface InfiniteLoadingProvider<T> {
    fun loadMore(onSuccess: MNConsumer<T>, onFailure: MNConsumer<CommandError>)

    fun hasMore(): Boolean

    fun onLoadSuccess(result: T)

    fun onLoadFailed(failure: CommandError)

    fun getViewHolder(): LoadingViewHolder

    /** True while the list can scroll toward its top. */
    fun canScrollUp(): Boolean

    /** True while the list can scroll toward its bottom (no need to load yet). */
    fun canScrollDown(): Boolean

    /** A page has been drawn (nothing by default). */
    fun onRender() {}

    /** Loads the next page, if there is one, and hands it to [onLoadSuccess] or [onLoadFailed]. */
    fun loadNext() {
        if (!hasMore()) return
        loadMore(MNConsumer { onLoadSuccess(it) }, MNConsumer { onLoadFailed(it) })
    }
}
