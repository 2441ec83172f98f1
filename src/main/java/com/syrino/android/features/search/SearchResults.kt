package com.syrino.android.features.search

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import timber.log.Timber

/**
 * The search screen's results: the term and space searched, and the items loaded for them page by
 * page. A new term or space starts the results over.
 */
object SearchResults {
    var searchTerm: String = ""
        private set
    var spaceId: Long = 0L
        private set

    /** The items loaded so far for [searchTerm], in order. */
    val items: MutableList<Any?> = mutableListOf()
    var hasMore: Boolean = false
        private set

    /** Searches [term] in [spaceId]; results of another term or space are dropped. */
    @JvmStatic
    fun setSearchTermAndSpaceId(term: String, spaceId: Long) {
        if (term != searchTerm || spaceId != this.spaceId) items.clear()
        searchTerm = term
        this.spaceId = spaceId
    }

    /** Forgets the term and the results. */
    @JvmStatic
    fun clear() {
        searchTerm = ""
        items.clear()
        hasMore = false
    }

    /** Adds a loaded page, then hands it to [consumer]. */
    @JvmStatic
    fun handleResults(consumer: MNConsumer<Any?>?, data: ListData<*>) {
        items.addAll(data.items)
        hasMore = data.hasMore
        MNCallback.safeInvoke(consumer, data)
    }

    /** A failed page load: logged and handed to [consumer]. */
    @JvmStatic
    fun handleError(consumer: MNConsumer<Any?>?, error: CommandError) {
        Timber.e("Search failure: %s", error.message)
        MNCallback.safeInvoke(consumer, error)
    }
}
