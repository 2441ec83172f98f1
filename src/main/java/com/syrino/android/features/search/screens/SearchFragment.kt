package com.syrino.android.features.search.screens

import android.os.Bundle
import app.handlers.SwitchAction
import app.handlers.ViewActionConsumer
import app.handlers3.ActionConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.components.BadgeListModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * Search in a space or the whole network: the search bar and the sort / space-filter badges on
 * top, the results below. While the term is empty the space's highlighted hashtags are offered;
 * tapping one searches it.
 */
class SearchFragment : FullComponentFragment() {

    /** The screen's state; made on first use with the space and term the screen was opened with. */
    val viewModel: SearchFragmentModel by lazy {
        SearchFragmentModel(this).apply {
            setSpaceId(getArgumentSafe(ARG_SPACE_ID, 0L))
            searchModel.setSearchTerm(getArgumentSafe<String?>(ARG_SEARCH_TERM, null))
        }
    }

    /** What the filter badges do when tapped. */
    class Filters {
        var onSortClickedHandler: MNConsumer<BadgeModel>? = null
        var onSpaceFilterClickedHandler: MNConsumer<BadgeModel>? = null
    }

    private val filters = Filters()

    /** The handlers of the sort and space-filter badges. */
    fun filters(): Filters = filters

    private val hashtagsModel = BadgeListModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filters.onSortClickedHandler = MNConsumer { viewModel.toggleSort() }
        filters.onSpaceFilterClickedHandler = MNConsumer { viewModel.toggleSpaceFilter() }
    }

    override fun onSetupComponents() {
        super.onSetupComponents()
        val model = viewModel
        model.searchModel.setShowWithFocus(true).setShowBackArrow(true).setShowBackArrowWhileEmpty(true)
            .setOnNewSearchTermListener(SwitchAction(model.searchModel, model, 2))
            .setOnBackArrowClickListener { navigator.goBack() }
        model.filterAndSortBadgeListModel.setOnBadgeClickHandler(ActionConsumer(this, 17))
        hashtagsModel.setOnBadgeClickHandler(MNConsumer { badge -> ViewActionConsumer(model, 2).accept(badge.tag) })
        model.onHashtagsChanged = Runnable { renderHashtags() }

        addHeaderComponent(SearchBarComponent(model.searchModel))
        addHeaderComponent(BadgeListComponent(model.filterAndSortBadgeListModel).withDefaultHorizontalMargins())
        addBodyComponent(BadgeListComponent(hashtagsModel).withDefaultHorizontalMargins())
        addBodyComponent(RecyclerComponent(model.searchResultsModel))

        if (model.searchModel.hasSearchTerm) SearchResults.setSearchTermAndSpaceId(model.searchModel.searchTerm, model.spaceId)
        else SearchResults.clear()
        model.searchResultsModel.notifyDataSetChanged()
        renderHashtags()
        model.fetchHighlightedHashtags()
    }

    /** The hashtag suggestions show only while no term is searched. */
    private fun renderHashtags() {
        hashtagsModel.setBadges(viewModel.hashtagSuggestions.map { BadgeModel.createBasicUnifiedFilter(MNString.fromString(it)).apply { tag = it } })
        hashtagsModel.setVisible(!viewModel.searchModel.hasSearchTerm && viewModel.hashtagSuggestions.isNotEmpty())
        hashtagsModel.markDirty()
    }

    companion object {
        private const val ARG_SPACE_ID = "space_id"
        private const val ARG_SEARCH_TERM = "search_term"

        /** Search in space [spaceId] (0: the whole network), starting with [searchTerm] when given. */
        @JvmStatic
        @JvmOverloads
        fun create(spaceId: Long, searchTerm: String? = null): SearchFragment =
            SearchFragment().withArgs(ARG_SPACE_ID to spaceId, ARG_SEARCH_TERM to searchTerm)
    }
}
