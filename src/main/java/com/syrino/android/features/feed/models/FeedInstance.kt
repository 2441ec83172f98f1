package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.features.feed.query.SpaceFeedQuery
import kotlinx.coroutines.CompletableDeferred

/**
 * One feed as a list that pages in: the cards of [query], loaded page by page. A stale feed
 * ([signalCollectionStale]) loads again when it is next opened ([handleOpen]).
 */
class FeedInstance(val query: SpaceFeedQuery) : IndexablePageableModel<FeedCard> {

    override val items: MutableList<FeedCard> = mutableListOf()

    private var page = 0

    var isStale: Boolean = false
        private set

    /** Runs after the feed was marked stale (the screen showing it reloads). */
    var onStale: Runnable? = null

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { loadPage() }

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override fun getItemId(item: FeedCard): String = item.id.toString()

    private suspend fun loadPage(): PageLoadResult {
        val deferred = CompletableDeferred<Any>()
        query.fetch(null, page + 1, PAGE_SIZE, MNConsumer { data ->
            page++
            onItemsLoaded(this, deferred, data.items, data.hasMoreItems())
        }, MNConsumer { deferred.complete(PageLoadResult.Error(it)) })
        return deferred.await() as PageLoadResult
    }

    /** The feed came to the front: a stale feed starts over. */
    fun handleOpen() {
        if (isStale) {
            isStale = false
            clear()
        }
    }

    /** The feed's contents changed (a filter, a new post): it loads again. */
    fun signalCollectionStale() {
        isStale = true
        onStale?.run()
    }

    override fun clear() {
        items.clear()
        page = 0
        nextPageLoadStrategy.clear()
    }

    companion object {
        const val PAGE_SIZE = 20

        /** Adds the posts of a loaded page ([list]) to [instance] and completes [deferred] with the page's result. */
        @JvmStatic
        @JvmOverloads
        fun onItemsLoaded(instance: FeedInstance, deferred: CompletableDeferred<*>, list: List<*>, hasMore: Boolean = list.size >= PAGE_SIZE) {
            val cards = list.mapNotNull { item -> item?.let { Feed.storeCard(FeedCard.createFromFeedData(it)) } }
            cards.forEach { card -> if (instance.items.none { it.id == card.id }) instance.items.add(card) }
            @Suppress("UNCHECKED_CAST")
            (deferred as CompletableDeferred<Any>).complete(PageLoadResult.Success(cards.size, hasMore))
        }
    }
}
