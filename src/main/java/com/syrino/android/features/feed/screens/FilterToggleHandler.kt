package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.ui.components.CheckboxGroup
import java.io.Serializable

/**
 * A tap in the feed options ([fragment]): [kind] 1 (the filters group) stores the checked
 * filters in the fragment's query; any other kind (the sorts group) stores the checked sort.
 */
class FilterToggleHandler(private val fragment: FeedQueryFragment, private val kind: Int) : MNConsumer<CheckboxGroup>, Serializable {
    override fun acceptThrows(value: CheckboxGroup) {
        val query = fragment.feedQuery
        val checked = value.checkedCheckboxes.mapNotNull { it.model.dataTag as? FeedQueryEntryData }
        if (kind == 1) {
            query.filterIds.clear()
            checked.forEach { query.filterIds.add(it.id) }
        } else {
            query.sortId = checked.firstOrNull()?.id ?: 0L
        }
    }
}
