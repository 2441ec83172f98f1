/*
 * Shows a segment search result as a row with the segment's name. The layout comes from its
 * resource, and the title view is looked up once.
 */
package com.syrino.android.features.search.components

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A segment row of the classic search results. */
class LegacySearchResultSegmentModel(var segment: Segment? = null) : BaseComponentModel<LegacySearchResultSegmentModel>()

/** Shows a [LegacySearchResultSegmentModel]: the segment's name. */
class LegacySearchResultSegmentComponent(model: LegacySearchResultSegmentModel = LegacySearchResultSegmentModel()) :
    BaseComponent<LegacySearchResultSegmentComponent, LegacySearchResultSegmentModel>(model) {
    /**
     * Set in onInitializeLayout. Populating before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var titleView: TextView

    override fun getLayoutResource(): Int = R.layout.component_search_result_segment

    override fun onInitializeLayout(view: View) {
        titleView = view.findViewById(R.id.search_result_segment_title)
    }

    /**
     * There is no render step, since all content is set in onPopulateView.
     */
    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // Shows empty text when there is no segment or the segment has no name.
        titleView.text = model.segment?.name ?: ""
    }
}
