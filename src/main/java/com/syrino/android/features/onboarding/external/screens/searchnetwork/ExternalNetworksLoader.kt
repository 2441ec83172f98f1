package com.syrino.android.features.onboarding.external.screens.searchnetwork

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The networks found for the [searchArgument], loaded a page at a time from the server; [items]
 * holds those loaded so far. Setting a new argument starts over.
 */
class ExternalNetworksLoader(private val handler: SubscriptionHandler?) :
    com.syrino.android.data.contracts.LegacyIndexablePageableModel<NetworkData> {

    var searchArgument: String = ""
        private set

    val items: ArrayList<NetworkData> = ArrayList()

    private var nextPage = 1
    var hasMore: Boolean = true
        private set
    var isLoading: Boolean = false
        private set

    // region pageable list: the results as a component list's model
    override val hasNext: Boolean get() = hasMore
    override val hasPrevious: Boolean get() = false
    override val loadStrategy = com.syrino.android.data.constants.InfiniteLoadStrategy.FORWARD
    override val size: Int get() = items.size

    override operator fun get(index: Int): NetworkData = items[index]

    /** Loads the next page of [searchArgument]; [onSuccess] gets how many networks arrived. */
    override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<com.syrino.android.app.network.CommandError>) {
        if (isLoading || !hasMore) {
            onSuccess.accept(0)
            return
        }
        isLoading = true
        val argument = searchArgument
        val before = items.size
        NetworkPresenter.searchNetworks(handler, argument, nextPage, PAGE_SIZE, MNConsumer { page ->
            if (argument == searchArgument) {
                onNetworksLoaded(this, null, page)
                onSuccess.accept(items.size - before)
            }
        }, MNConsumer { error ->
            if (argument == searchArgument) isLoading = false
            onError.accept(error)
        })
    }

    /** Nothing comes before the first page. */
    override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<com.syrino.android.app.network.CommandError>) =
        onSuccess.accept(0)
    // endregion

    /** Forgets the results (and the argument's progress). */
    override fun clear() {
        items.clear()
        nextPage = 1
        hasMore = true
        isLoading = false
    }

    /** Searches [argument] from its first page; [onLoaded] gets the results so far. */
    @JvmOverloads
    fun setSearchArgument(argument: String, onLoaded: MNConsumer<Any?>? = null) {
        searchArgument = argument
        clear()
        loadMore(onLoaded)
    }

    /** Loads the next page unless one is loading or none is left; [onLoaded] gets [items]. */
    fun loadMore(onLoaded: MNConsumer<Any?>?) {
        if (isLoading || !hasMore) return
        isLoading = true
        val argument = searchArgument
        NetworkPresenter.searchNetworks(handler, argument, nextPage, PAGE_SIZE, MNConsumer { page ->
            if (argument == searchArgument) onNetworksLoaded(this, onLoaded, page)
        }, MNConsumer { error ->
            if (argument == searchArgument) isLoading = false
            Timber.w("Network search failed: %s", error.message)
        })
    }

    companion object {
        const val PAGE_SIZE = 20

        /** Adds [payload] to [loader]'s results and hands them to [consumer]. */
        @JvmStatic
        fun onNetworksLoaded(loader: ExternalNetworksLoader, consumer: MNConsumer<Any?>?, payload: ListData<*>) {
            loader.isLoading = false
            payload.items.filterIsInstance<NetworkData>().forEach { loader.items.add(it) }
            loader.hasMore = payload.hasMoreItems()
            loader.nextPage++
            MNCallback.safeInvoke(consumer, ArrayList(loader.items))
        }
    }
}
