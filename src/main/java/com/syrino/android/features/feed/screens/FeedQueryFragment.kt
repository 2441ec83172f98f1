package com.syrino.android.features.feed.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

/**
 * The filters panel of a feed: the space's filters (any number checked) and sorts (exactly one),
 * built once the options arrive into [filtersContainer] and [sortsContainer] with [filterGroup] and
 * [sortGroup]. "Reset" clears the choice back to the space's default sort; "Apply" stores the
 * choice in [feedQuery] and hands it to [onApply].
 */
class FeedQueryFragment : MBFragment() {

    /** The space whose feed is filtered. */
    val space: OwnableSpace get() = getArgumentSafe(ARG_SPACE, OwnableSpace.EMPTY)

    /** The space that owns the feed feature (its default sort). */
    val featureOwner: OwnableSpace get() = space

    /** The query being edited; the panel opens on the query it was given. */
    val feedQuery: FeedQuery by lazy { getArgumentSafe(ARG_QUERY, FeedQuery()) }

    /** Told the applied query. */
    var onApply: MNConsumer<FeedQuery>? = null

    val filtersContainer = ContainerComponent(ContainerModel())
    val sortsContainer = ContainerComponent(ContainerModel())

    var filterGroup: CheckboxGroup? = null
    var sortGroup: CheckboxGroup? = null

    /** The sort boxes, as the reset button walks them. */
    val chipGroupSort: SortChips get() = SortChips(sortGroup)

    /** The selection state of the panel. */
    val model = Model()

    /** True once the filters and sorts are shown. */
    var isOptionsLoaded: Boolean = false
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(filtersContainer.createView(inflater, column))
        column.addView(sortsContainer.createView(inflater, column))
        column.addView(Button(context).apply {
            id = R.id.feed_query_reset_button
            setText(R.string.feed_query_reset)
            setOnClickListener(FeedClickListener(this@FeedQueryFragment, 0))
        })
        column.addView(Button(context).apply {
            id = R.id.feed_query_apply_button
            setText(R.string.feed_query_apply)
            setOnClickListener { apply() }
        })
        return ScrollView(context).apply { addView(column) }
    }

    /** The options are shown: the panel may be applied. */
    fun onOptionsLoaded() {
        isOptionsLoaded = true
    }

    /** Stores the checked filters and sort in [feedQuery], tells [onApply] and closes the panel. */
    fun apply() {
        if (isOptionsLoaded) feedQuery.filterIds.clear()
        filterGroup?.checkedCheckboxes?.forEach { feedQuery.filterIds.add(sortOptionFor(it).id) }
        sortGroup?.checkedCheckboxes?.firstOrNull()?.let { feedQuery.sortId = sortOptionFor(it).id }
        MNCallback.safeInvoke(onApply, feedQuery)
        navigator.goBack()
    }

    /** The selection state: clearing unchecks every filter and sort box. */
    inner class Model {
        fun clearSelection() {
            (filterGroup?.checkboxes.orEmpty() + sortGroup?.checkboxes.orEmpty()).forEach { box ->
                box.model.changeChecked(false)
                if (box.hasView()) box.renderAndPopulate()
            }
        }
    }

    /** The sort boxes of [group] (none before the options arrive). */
    class SortChips(private val group: CheckboxGroup?) {
        fun getAllCheckboxes(): List<CheckBoxComponent> = group?.checkboxes.orEmpty()

        fun toggleIndex(index: Int) {
            group?.toggleIndex(index)
        }
    }

    /** A feed's filters and sort: the filter ids checked and the sort id (0 for the space's default). */
    class FeedQuery : Serializable {
        val filterIds: MutableSet<Long> = mutableSetOf()
        var sortId: Long = 0L

        /** Takes [space]'s default sort when none is chosen. */
        fun synchronize(space: OwnableSpace) {
            if (sortId == 0L) sortId = space.feedFeature.defaultFeedSortId
        }

        fun hasFilter(id: Long): Boolean = id in filterIds

        fun isSort(id: Long): Boolean = sortId == id
    }

    companion object {
        private const val ARG_SPACE = "space"
        private const val ARG_QUERY = "feed_query"

        /** The filter or sort a check box stands for (its data tag). */
        @JvmStatic
        fun sortOptionFor(box: CheckBoxComponent): FeedQueryEntryData = box.model.dataTag as FeedQueryEntryData

        @JvmStatic
        fun create(space: OwnableSpace, query: FeedQuery): FeedQueryFragment =
            FeedQueryFragment().withArgs(ARG_SPACE to space, ARG_QUERY to query)
    }
}
