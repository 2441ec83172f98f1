/*
 * Holds one space's highlighted hashtags and loads them one page at a time through the use case.
 * hashtags is built with a paginator sized by AppConfig and the same use case, and with the
 * space's id set on it. loadNext requests the paginator's current page and size, then appends a
 * successful result through addPage. isLoading allows only one request in flight at a time.
 */
package com.syrino.android.features.hashtags.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.search.HighlightedHashtags
import kotlin.reflect.KClass

/** The hashtags tab of [space]: the hashtags its posts use most, loaded page by page. */
class HashtabModel(val space: OwnableSpace, private val useCase: GetHighlightedHashtagsUseCase) : ViewModel() {

    val hashtags: HighlightedHashtags = HighlightedHashtags(PagePaginator(AppConfig.highlightedHashtagPageSize), useCase).also { it.spaceId = space.id }

    var isLoading: Boolean = false
        private set

    /** Loads the next page; [onDone] runs after (with the error when it failed). */
    fun loadNext(onDone: (CommandError?) -> Unit) {
        // While a load runs or when no page remains, onDone runs at once with null, so the caller
        // still redraws without a request being sent.
        if (isLoading || !hashtags.hasMore) return onDone(null)
        isLoading = true
        // The page number is read from the paginator; this method does not advance it itself.
        val page = hashtags.paginator.page
        useCase.invoke(space.id, page, hashtags.paginator.pageSize, MNConsumer { items ->
            isLoading = false
            // The flag is cleared before the page is added and before onDone runs, so a tap made
            // from onDone can start the next load.
            hashtags.addPage(items)
            onDone(null)
        }, MNConsumer { error ->
            isLoading = false
            // Nothing is added on failure, so the next call asks for the same page again.
            onDone(error)
        })
    }

    /** Makes [HashtabModel]s of [space]. */
    class Factory(private val space: OwnableSpace, private val useCase: GetHighlightedHashtagsUseCase) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
            // Only HashtabModel can be made; any other class throws IllegalArgumentException.
            require(modelClass == HashtabModel::class) { "Unknown ViewModel class: ${modelClass.simpleName}" }
            return HashtabModel(space, useCase) as T
        }
    }
}
