package com.syrino.android.ui.components.drilldownselection

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.ui.components.search.SearchModel

/**
 * The state of a picker: the search typed ([searchModel]), the entries chosen ([selectedItems],
 * starting with the preselected ones) and the entries offered for the search ([availableItems]),
 * loaded from [pageableDataModel] or [lazyState]. A typed text is offered as a [DrilldownRendererData.CustomItem]
 * when no entry carries that title.
 */
class DrilldownSelectionModel<T>(
    val searchModel: SearchModel,
    initialLevelCount: MutableIntState,
    initialCategoriesExpanded: MutableState<Boolean>,
    preselectedItems: SnapshotStateList<DrilldownRendererData> = mutableStateListOf(),
    val pageableDataModel: SearcheableIndexablePageableModel<T>? = null,
    val lazyState: LocationLoader? = null,
) {
    /** How many levels deep the picker is. */
    val levelCount: MutableIntState = initialLevelCount

    /** Whether the categories show expanded. */
    val categoriesExpanded: MutableState<Boolean> = initialCategoriesExpanded

    /** The entries chosen; a choice replaces the previous one. */
    val selectedItems: SnapshotStateList<DrilldownRendererData> = preselectedItems

    /** The entries offered for the current search. */
    val availableItems: SnapshotStateList<DrilldownRendererData> = mutableStateListOf()

    /** Chooses [entry] in place of the earlier choice. */
    fun select(entry: DrilldownRendererData) {
        selectedItems.clear()
        selectedItems.add(entry)
    }

    /** Forgets what was loaded and loads the first page for the current search. */
    suspend fun loadFirstPage() {
        val term = searchModel.searchTerm
        val entries = mutableListOf<DrilldownRendererData>()
        pageableDataModel?.let { model ->
            model.clear()
            model.searchTerm = term
            model.nextPageLoadStrategy?.fetchMore()
            model.items.forEach { item ->
                entries += DrilldownRendererData.RegularItem(item as Any, "", model.getItemId(item))
            }
        }
        lazyState?.let { loader ->
            loader.clear()
            loader.setSearchTerm(term)
            loader.loadNextPage()
            loader.items.forEach { entries += DrilldownRendererData.RegularItem(it, it.fullName.ifEmpty { it.name }, "${it.id}:${it.fullName.ifEmpty { it.name }}") }
        }
        if (term.isNotEmpty() && entries.none { it.title.equals(term, ignoreCase = true) }) {
            entries.add(0, DrilldownRendererData.CustomItem(term, term))
        }
        availableItems.clear()
        availableItems.addAll(entries)
    }
}
