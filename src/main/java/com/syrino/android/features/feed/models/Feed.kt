package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.util.concurrent.ConcurrentHashMap

/**
 * The loaded cards, one copy per post id, and the feed of each space. Storing a card that is
 * already loaded updates the loaded copy, so every screen showing it sees the change.
 */
object Feed {

    /** Every loaded card by id. */
    @JvmStatic
    val loadedCards: MutableMap<Long, FeedCard> = ConcurrentHashMap()

    private val instances = ConcurrentHashMap<Long, Instance>()
    private val pinnedInstances = ConcurrentHashMap<Long, Instance>()

    /** Keeps [card] (or updates the loaded copy with its data); with [stale] the copy reloads when next shown. */
    @JvmStatic
    @JvmOverloads
    fun storeCard(card: FeedCard, stale: Boolean = false): FeedCard {
        val kept = loadedCards[card.id]
        val result = if (kept is PostCard && card is PostCard && kept.javaClass == card.javaClass) kept.apply { update(card.post) } else card
        result.isStale = stale
        loadedCards[card.id] = result
        return result
    }

    @JvmStatic
    fun get(id: Long): PostCard? = loadedCards[id] as? PostCard

    @JvmStatic
    fun getPostCard(id: Long): PostCard? = get(id)

    /** Drops [card] from every feed. */
    @JvmStatic
    fun removeCard(card: FeedCard) = removeCard(card.id)

    @JvmStatic
    fun removeCard(id: Long) {
        loadedCards.remove(id)
        (instances.values + pinnedInstances.values).forEach { it.remove(id) }
    }

    /** Every feed reloads when next shown (after blocking a member, for example). */
    @JvmStatic
    fun markAllStale() {
        loadedCards.values.forEach { it.isStale = true }
        (instances.values + pinnedInstances.values).forEach { it.signalCollectionStale() }
    }

    @JvmStatic
    fun getFeedInstanceForSpace(spaceId: Long): Instance? = instances[spaceId]

    @JvmStatic
    fun getOrCreateFeedInstanceForSpace(space: Space): Instance = getOrCreateFeedInstanceForSpace(space.id)

    @JvmStatic
    fun getOrCreateFeedInstanceForSpace(spaceId: Long): Instance = instances.getOrPut(spaceId) { Instance(spaceId) }

    /** The pinned posts of space [spaceId], apart from its main feed. */
    @JvmStatic
    fun getOrCreatePinnedInstanceForSpace(spaceId: Long): Instance = pinnedInstances.getOrPut(spaceId) { Instance(spaceId).apply { pinnedOnly = true } }

    /** Loads the first page of the current network's feed ahead of showing it. */
    @JvmStatic
    fun prefetchMainFeed(handler: SubscriptionHandler?) {
        getOrCreateFeedInstanceForSpace(Network.current().id).refresh(handler, null, null)
    }

    /** As [prefetchMainFeed] with no screen; [onDone] runs once the page arrived or failed. */
    @JvmStatic
    fun prefetchMainFeed(onDone: com.syrino.android.app.callbacks.MNAction) {
        getOrCreateFeedInstanceForSpace(Network.current().id).refresh(null,
            com.syrino.android.app.callbacks.MNConsumer { onDone.run() },
            com.syrino.android.app.callbacks.MNConsumer { onDone.run() })
    }

    /** Forgets every card and feed (on sign-out or network switch). */
    @JvmStatic
    fun clear() {
        loadedCards.clear()
        instances.clear()
        pinnedInstances.clear()
    }

    /**
     * The feed of space [spaceId]: its cards newest first, loaded a page at a time. [sort] and
     * [pinnedOnly] filter what the next refresh loads.
     */
    class Instance(val spaceId: Long) {
        private val ids = mutableListOf<Long>()
        private var page = 0
        var hasMore: Boolean = true
            private set
        var isStale: Boolean = true
            private set
        var isLoading: Boolean = false
            private set
        var pinnedOnly: Boolean = false
        var sort: String? = null
        var perPage: Int = 20

        // region query
        /** The feed's filters (post types) and custom sort, as the filter screens set them. */
        val query: com.syrino.android.features.feed.query.SpaceFeedQuery by lazy {
            com.syrino.android.features.feed.query.SpaceFeedQuery(spaceId)
        }
        // endregion

        /** The loaded cards in feed order. */
        val cards: List<PostCard> get() = ids.mapNotNull { get(it) }

        val size: Int get() = ids.size

        fun signalCollectionStale() {
            isStale = true
        }

        /** Cards posted since this feed was loaded (the "new posts" offer); a refresh clears them. */
        val pendingIdCards: List<Any?> get() = pending
        private var pending: List<Any?> = emptyList()

        fun setPendingIdCards(cards: List<Any?>) {
            pending = cards
        }

        fun remove(id: Long) {
            ids.remove(id)
        }

        /** Puts a card just written at the top of this feed. */
        fun addToTop(card: PostCard) {
            storeCard(card)
            ids.remove(card.id)
            ids.add(0, card.id)
        }

        /** Loads the first page again; [onSuccess] gets how many cards the feed holds. */
        fun refresh(handler: SubscriptionHandler?, onSuccess: MNConsumer<Int>?, onError: MNConsumer<CommandError>?) {
            page = 0
            hasMore = true
            load(handler, true, onSuccess, onError)
        }

        /** Loads the next page (infinite loading); [onSuccess] gets how many cards arrived. */
        fun loadNext(handler: SubscriptionHandler?, onSuccess: MNConsumer<Int>?, onError: MNConsumer<CommandError>?) {
            if (!hasMore || isLoading) {
                onSuccess?.accept(0)
                return
            }
            load(handler, false, onSuccess, onError)
        }

        private fun load(handler: SubscriptionHandler?, reset: Boolean, onSuccess: MNConsumer<Int>?, onError: MNConsumer<CommandError>?) {
            isLoading = true
            NetworkPresenter.getSpacePosts(handler, spaceId, page + 1, perPage, MNConsumer { list ->
                isLoading = false
                if (reset) { ids.clear(); pending = emptyList() }
                page++
                val types = query.filter.contentTypes
                list.items.filter { types.isEmpty() || it.type in types }.forEach { data ->
                    val card = storeCard(PostCard.create(data)) as PostCard
                    if (card.id !in ids) ids.add(card.id)
                }
                hasMore = list.hasMoreItems()
                isStale = false
                onSuccess?.accept(if (reset) ids.size else list.size())
            }, MNConsumer { error ->
                isLoading = false
                onError?.accept(error)
            }, pinnedOnly, query.filter.customSort ?: sort)
        }
    }
}

/** Drops [card] from every feed ([Feed.removeCard]), as card menus call it. */
fun removeCard(card: FeedCard) = Feed.removeCard(card)
