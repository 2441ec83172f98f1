package com.syrino.android.features.search.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.BadgeView

/**
 * A content hit in the search results (an article, event, poll, post or space page): its title
 * and the space it is filed under ([tagTypeData]).
 */
class SearchResultItemModel(
    var title: String = "",
    var tagTypeData: TagData = TagData()
) : BaseComponentModel<SearchResultItemModel>()

/** The shared row of the content hits: the title over the space's name. */
abstract class BaseSearchResultItemComponent<C : BaseSearchResultItemComponent<C>>(model: SearchResultItemModel) :
    BaseComponent<C, SearchResultItemModel>(model) {
    private lateinit var titleView: TextView
    /** The badge naming the hit's space (the adapter sets its title). */
    lateinit var spaceView: BadgeView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 16, 32, 16)
            titleView = TextView(context).also { addView(it) }
            spaceView = BadgeView(context).also { addView(it) }
        }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        titleView.text = model.title
    }
}

/** An article found by a search. */
class SearchResultArticleComponent(model: SearchResultItemModel = SearchResultItemModel()) :
    BaseSearchResultItemComponent<SearchResultArticleComponent>(model)

/** An event found by a search. */
class SearchResultEventComponent(model: SearchResultItemModel = SearchResultItemModel()) :
    BaseSearchResultItemComponent<SearchResultEventComponent>(model)

/** A poll found by a search. */
class SearchResultPollComponent(model: SearchResultItemModel = SearchResultItemModel()) :
    BaseSearchResultItemComponent<SearchResultPollComponent>(model)

/** A plain post found by a search. */
class SearchResultSimplePostComponent(model: SearchResultItemModel = SearchResultItemModel()) :
    BaseSearchResultItemComponent<SearchResultSimplePostComponent>(model)

/** A space page found by a search. */
class SearchResultSpacePageComponent(model: SearchResultItemModel = SearchResultItemModel()) :
    BaseSearchResultItemComponent<SearchResultSpacePageComponent>(model)
