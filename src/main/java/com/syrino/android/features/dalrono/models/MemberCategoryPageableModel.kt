/*
 * Holds a searchable list of Segment items that loads pages forward only, with each next page
 * fetched by a MemberCategoryPageLoader built around this model. The page counter and the search
 * term are Compose state, so composables that read them recompose when they change.
 */
package com.syrino.android.features.dalrono.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.data.models.generic.ListIndexablePageableModel

import app.dalrono.paging.MemberCategoryPageLoader

class MemberCategoryPageableModel : ListIndexablePageableModel<Segment>(),
                                      SearcheableIndexablePageableModel<Segment> {

	companion object {
		private const val PER_PAGE_COUNT = 100
	}

	// Previous pages are never loaded.
	override val previousPageLoadStrategy: PageLoadStrategy? = null

	var page by mutableIntStateOf(1)
	override var searchTerm by mutableStateOf("")

	override val nextPageLoadStrategy = PageLoadStrategy(
		MemberCategoryPageLoader(this)::load
	)

	/**
	 * Besides emptying the base list, this puts the page counter back to 1 and clears the
	 * next-page strategy, so paging state does not outlive the cleared items.
	 */
	override fun clear() {
		super.clear()
		page = 1
		nextPageLoadStrategy.clear()
	}

	override fun getItemId(item: Segment) = item.id.toString()
}
