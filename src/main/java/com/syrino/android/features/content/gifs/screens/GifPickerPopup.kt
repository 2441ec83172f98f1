package com.syrino.android.features.content.gifs.screens

import com.syrino.android.R
import com.syrino.android.app.analytics.AnalyticsContext
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.data.json.gif.TenorGifData
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Pick a GIF for a draft: one cell per GIF found by the search term typed in [searchBar]. The
 * picked GIF goes back to the screen that opened the picker (its GifData, MBFragment.postResult)
 * and the picker closes; [selectionInProgress] keeps a second pick out while one uploads.
 */
class GifPickerPopup : FullComponentFragment() {

    /** Set while a picked GIF uploads. */
    var selectionInProgress: Boolean = false

    /** The GIFs shown. */
    val items: MutableList<GifPickerItemModel> = mutableListOf()

    /** The search field: each new term searches the GIF service again. */
    val searchBar = SearchBarComponent(SearchBarModel())

    /** The key of the draft the GIF goes to. */
    val draftRepositoryKey: String get() = getArgumentSafe(ARG_DRAFT_KEY, "")

    /** Shows the GIFs of [page] after those shown. */
    fun showGifs(page: TenorGifData) {
        page.results.forEach { gif ->
            val model = GifPickerItemModel(gif).setOnClickHandler {
                if (selectionInProgress) return@setOnClickHandler
                selectionInProgress = true
                MBFragment.postResult(requestID, gif)
                navigator.goBack()
            }
            items.add(model)
            if (isViewAvailable) addBodyComponent(GifPickerItemComponent(model))
        }
    }

    /** Shows the GIFs found for [term] in place of those shown (an answer for an older term is dropped). */
    private fun search(term: String) {
        items.clear()
        if (isViewAvailable) clearBodyComponents()
        Gifs.search(this, term, MNConsumer { page -> if (term == searchBar.model.searchTerm) showGifs(page as TenorGifData) })
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        searchBar.model.setSearchHint(R.string.search_gifs_hint).setOnNewSearchTermListener { search(searchBar.model.searchTerm) }
        addHeaderComponent(searchBar)
        items.forEach { addBodyComponent(GifPickerItemComponent(it)) }
        if (items.isEmpty()) search(searchBar.model.searchTerm)
    }

    companion object {
        private const val ARG_DRAFT_KEY = "draft_repo_key"
        private const val ARG_ANALYTICS = "analytics_context"

        /** The picker for the draft stored under [draftRepositoryKey]. */
        @JvmStatic
        fun create(draftRepositoryKey: String, analyticsContext: AnalyticsContext?): GifPickerPopup =
            GifPickerPopup().withArgs(ARG_DRAFT_KEY to draftRepositoryKey, ARG_ANALYTICS to analyticsContext)
    }
}
