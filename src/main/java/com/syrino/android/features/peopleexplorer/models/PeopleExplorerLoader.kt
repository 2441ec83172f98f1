/*
 * Pages through the members of Network.current(), PER_PAGE at a time, turning NetworkPresenter's
 * callback request into a suspend call through a CompletableDeferred. The error callback completes
 * the deferred with an Error. onPageLoaded appends the page's members, advances page and completes
 * the deferred with a Success. Only forward paging exists, and clear restarts from page 1.
 */
package com.syrino.android.features.peopleexplorer.models

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import kotlinx.coroutines.CompletableDeferred

/**
 * The people explorer's list: the members of the current network, loaded page by page in the
 * server's order.
 */
class PeopleExplorerLoader : IndexablePageableModel<MemberData> {

    override val items: MutableList<MemberData> = mutableListOf()
    /**
     * The next page to request, starting at 1; only onPageLoaded advances it, so a failed load
     * asks for the same page again.
     */
    private var page = 1

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { loadNext() }
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override fun getItemId(item: MemberData): String = item.id.toString()

    override fun clear() {
        items.clear()
        page = 1
    }

    private suspend fun loadNext(): PageLoadResult {
        val deferred = CompletableDeferred<PageLoadResult>()
        NetworkPresenter.getSpaceAllMembers(
            FragmentNavigator.getSubscriptionHandler(), Network.current().id, page, PER_PAGE, null, null, null,
            app.callbacks3.DispatchConsumer(this, deferred, 9),
            { deferred.complete(PageLoadResult.Error(it)) }
        )
        // Suspends until one of the callbacks completes the deferred.
        return deferred.await()
    }

    companion object {
        const val PER_PAGE = 25

        /** Adds the members of [result] to [loader] and completes [deferred] with the page's outcome. */
        @JvmStatic
        fun onPageLoaded(loader: PeopleExplorerLoader, deferred: CompletableDeferred<PageLoadResult>, result: ListData<*>) {
            // ListData is star-projected, so only the MemberData entries are kept.
            result.items.filterIsInstance<MemberData>().let { loader.items.addAll(it) }
            loader.page++
            deferred.complete(PageLoadResult.Success(result.size(), result.hasMoreItems()))
        }
    }
}
