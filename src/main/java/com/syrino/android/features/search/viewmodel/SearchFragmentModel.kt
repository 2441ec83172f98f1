package com.syrino.android.features.search.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.comment.callbacks.FetchResultConsumer
import app.pelnorel.MemberClickListener
import app.search.factories.SearchModelFactory
import app.spaceheader.binders.DispatchingFunction1
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.TagData
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.data.models.Event
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.data.FeedPostData
import com.syrino.android.features.feed.screens.DispatchLambda
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultItemModel
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.hashtags.models.HashtagData
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.search.SearchResults
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.BadgeListModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.recycler.RecyclerModel

/**
 * The search screen's state: the search bar ([searchModel]), the sort and space-filter badges
 * ([filterAndSortBadgeListModel]), the results list ([searchResultsModel], drawn from
 * [SearchResults]) and the space's highlighted hashtags offered while the term is empty.
 */
class SearchFragmentModel(private val handler: SubscriptionHandler?) {

    /** How the results are ordered. */
    enum class Sort { RELEVANCE, NEWEST }

    /** The space searched; 0 searches the whole network. */
    var spaceId: Long = 0L
        private set

    /** The space the screen was opened from, offered by the space-filter badge. */
    private var openedSpaceId: Long = 0L

    var sort: Sort = Sort.RELEVANCE
        private set

    val searchModel: SearchBarModel = SearchBarModel().setSearchHint(R.string.search_hint_fix13)

    /** The sort and space-filter badges ([createBadges]), made on first use (SearchModelFactory 1). */
    val filterAndSortBadgeListModel: BadgeListModel by lazy { SearchModelFactory(this, 1).invoke() as BadgeListModel }

    /** What the highlighted-hashtag list loads from: the network and space searched. */
    @JvmField
    val hashtagContext: HashtagContext = HashtagContext()

    /** The space's highlighted hashtags, loaded page by page (SearchModelFactory 0). */
    val highlightedHashtags: HighlightedHashtags by lazy { SearchModelFactory(this, 0).invoke() as HighlightedHashtags }

    /** Runs after each page of highlighted hashtags arrives (the screen redraws its suggestions). */
    var onHashtagsChanged: Runnable? = null

    /** The results list. */
    val searchResultsModel: ResultsModel = ResultsModel()

    /** The network and space whose hashtags are highlighted. */
    inner class HashtagContext {
        val networkId: Long get() = Network.current().id
        val spaceId: Long get() = this@SearchFragmentModel.spaceId
    }

    /** The list of results; [notifyDataSetChanged] redraws its rows from [SearchResults]. */
    inner class ResultsModel : RecyclerModel() {
        private val resultAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = sortedItems().size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(FrameLayout(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = sortedItems()[position]
                val row = holder.itemView as FrameLayout
                row.removeAllViews()
                val hit = item as? SearchResultData
                // A post hit's row opens its post, a space hit's its space; a member hit opens that member's profile.
                row.addView(hit?.post?.let { postRow(it, row) } ?: hit?.takeIf { it.isSolmeBex() }?.let { spaceRow(it.solmeBex, row) }
                    ?: TextView(row.context).apply { setPadding(32, 24, 32, 24); text = titleOf(item) })
                val member = hit?.takeUnless { it.isSolmeBex() || it.post != null }?.user ?: item as? MemberData
                row.setOnClickListener(member?.let { MemberClickListener(it, MemberClickListener.SHOW_MEMBERS) })
            }
        }

        /** The term and space whose first page was asked for last. */
        private var loadedFor: Pair<String, Long>? = null

        /** "No results", shown once a search answers with nothing (as the member picker shows it, in grey on this light screen). */
        private val noResults = TextComponent.create(R.string.no_results, TextStyle.TEXT_STYLE_3_GREY_1_REGULAR)
            .withTopMarginRes(R.dimen.pixel_16dp).apply { setHorizontalAlignment(1) }

        init {
            setAdapter(resultAdapter)
            alignEmptyStateComponentToParentTop()
        }

        /** Redraws the rows; a term or space not yet searched loads its first page from the server. */
        fun notifyDataSetChanged() {
            resultAdapter.notifyDataSetChanged()
            val wanted = SearchResults.searchTerm to SearchResults.spaceId
            if (wanted.first.isBlank()) {
                loadedFor = null
                setEmptyStateComponent(null)
            } else if (wanted != loadedFor) {
                loadedFor = wanted
                fetchFirstPage(wanted)
            }
        }

        /** Loads page 1 for [wanted] into [SearchResults] (FetchResultConsumer 3 / 4); an answer for an older term is dropped. */
        private fun fetchFirstPage(wanted: Pair<String, Long>) {
            SearchResults.items.clear()
            setEmptyStateComponent(null)
            val redraw = MNConsumer<Any?> { resultAdapter.notifyDataSetChanged(); markDirty() }
            NetworkPresenter.search(handler, Network.current().id, wanted.second, wanted.first, 1, RESULTS_PAGE_SIZE,
                MNConsumer { data -> if (loadedFor == wanted) { setEmptyStateComponent(noResults); FetchResultConsumer(3, redraw).accept(data) } },
                MNConsumer { error -> if (loadedFor == wanted) FetchResultConsumer(4, redraw).accept(error) })
        }
    }

    /** Searches [id] (0: the whole network); the first call also records the space the screen came from. */
    fun setSpaceId(id: Long) {
        if (openedSpaceId == 0L) openedSpaceId = id
        spaceId = id
        if (searchModel.hasSearchTerm) SearchResults.setSearchTermAndSpaceId(searchModel.searchTerm, id)
        highlightedHashtags.spaceId = id
        refreshFilterAndSort()
    }

    /** The sort badge (tag "sort") and, when opened from a space, the space-filter badge (tag "space_filter"). */
    fun createBadges(): List<BadgeModel> {
        val badges = mutableListOf<BadgeModel>()
        badges += BadgeModel.createBasicUnifiedFilter(
            MNString.fromStringRes(if (sort == Sort.NEWEST) R.string.search_sort_newest_fix13 else R.string.search_sort_relevance_fix13)
        ).apply { tag = TAG_SORT }
        if (openedSpaceId != 0L) {
            badges += BadgeModel.createBasicUnifiedFilter(
                MNString.fromStringRes(if (spaceId == 0L) R.string.search_filter_network_fix13 else R.string.search_filter_space_fix13)
            ).apply { tag = TAG_SPACE_FILTER }
        }
        return badges
    }

    /** The sort badge's action: switches between relevance and newest first. */
    fun toggleSort() {
        sort = if (sort == Sort.RELEVANCE) Sort.NEWEST else Sort.RELEVANCE
        refreshAll()
    }

    /** The space-filter badge's action: switches between the space opened from and the whole network. */
    fun toggleSpaceFilter() {
        setSpaceId(if (spaceId == 0L) openedSpaceId else 0L)
        refreshAll()
    }

    private fun refreshAll() {
        filterAndSortBadgeListModel.setBadges(createBadges())
        filterAndSortBadgeListModel.markDirty()
        searchResultsModel.notifyDataSetChanged()
        searchResultsModel.markDirty()
    }

    /** Re-applies sort and filter to what is shown: the results list redraws. */
    fun refreshFilterAndSort() {
        searchResultsModel.notifyDataSetChanged()
    }

    /** Loads the next page of the space's highlighted hashtags. */
    fun fetchHighlightedHashtags() {
        val paginator = highlightedHashtags.paginator
        if (!paginator.hasMore) return
        NetworkPresenter.getHashtags(handler, hashtagContext.networkId, spaceId, "", true, paginator.page, paginator.pageSize,
            MNConsumer { data ->
                highlightedHashtags.addPage(data.items.filterNotNull())
                onHighlightedHashtagFetch()
            }, null)
    }

    /** A page of highlighted hashtags arrived: the suggestions redraw. */
    fun onHighlightedHashtagFetch() {
        onHashtagsChanged?.run()
    }

    /** The highlighted hashtags loaded so far, as "#name". */
    val hashtagSuggestions: List<String>
        get() = highlightedHashtags.hashtags.mapNotNull { (it as? HashtagData)?.name?.let { name -> "#$name" } }

    /** Newest: the post hits by their date, newest first (the members and spaces after them). */
    private fun sortedItems(): List<Any?> =
        if (sort == Sort.NEWEST) SearchResults.items.sortedByDescending { (it as? SearchResultData)?.post?.createdAt.orEmpty() } else SearchResults.items

    /** A post hit's row: the component of its type, its space's name on the badge (DispatchingFunction1 18–21). */
    private fun postRow(post: FeedPostData, parent: ViewGroup): View {
        val model = SearchResultItemModel(post.title.ifBlank { post.body })
            .setOnClickHandler(MNConsumer { FragmentNavigator.showFragment(PostDetailFragment.createForPost(post.id)) })
        val (component, selector) = when (post.type) {
            "article" -> SearchResultArticleComponent(model) to 18
            "event" -> SearchResultEventComponent(model) to 19
            "poll" -> SearchResultPollComponent(model) to 20
            else -> SearchResultSimplePostComponent(model) to 21
        }
        val view = component.createView(LayoutInflater.from(parent.context), parent)
        DispatchingFunction1(if (selector == 19) Event(post.event ?: EventData().apply { spaceId = post.spaceId }) else post, component, selector).invoke(component.spaceView)
        return view
    }

    /** A space hit's row: the space page component, the network it sits in on the badge (DispatchLambda's last branch). */
    private fun spaceRow(space: SolmeBex, parent: ViewGroup): View {
        val component = SearchResultSpacePageComponent(SearchResultItemModel(space.name, TagData().apply { name = Network.current().name })
            .setOnClickHandler(MNConsumer { FragmentNavigator.showSpace(space) }))
        return component.createView(LayoutInflater.from(parent.context), parent).also { DispatchLambda(component, -1).invoke(component.spaceView) }
    }

    private fun titleOf(item: Any?): String = when (item) {
        is SearchResultData -> if (item.isSolmeBex()) item.solmeBex.name else item.post?.let { it.title.ifBlank { it.body } } ?: item.user.fullName.ifBlank { item.user.name }
        is MemberData -> item.fullName.ifBlank { item.name }
        else -> item?.toString() ?: ""
    }

    companion object {
        const val TAG_SORT = "sort"
        const val TAG_SPACE_FILTER = "space_filter"
        private const val RESULTS_PAGE_SIZE = 20
    }
}
