/*
 * Lists the event posts of a network or space as cards in a scrolling column. Once the view
 * exists, refresh requests the first page of posts from the network or space feed. showEvents then
 * keeps only event posts, applies the filter, sorts them, stores them in events and rebuilds the
 * rows. Space id, kind and filter are kept in the fragment arguments and read back through getters
 * on every use.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import com.syrino.android.features.events.components.eventlistcard.EventListCardComponent
import com.syrino.android.features.events.components.eventlistcard.EventListCardModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * The events of a space (or of the whole network): one card per event post, upcoming ones first
 * ([FILTER_UPCOMING]) or only past ones ([FILTER_PAST]).
 */
class EventsFragment : MBFragment() {

    /**
     * Zero is the default and means no space was given; refresh then falls back to the current
     * network's id.
     */
    private val spaceId: Long get() = getArgumentSafe(ARG_SPACE_ID, 0L)
    /**
     * This defaults to true, so a fragment created without arguments loads network posts.
     */
    private val isNetwork: Boolean get() = getArgumentSafe(ARG_IS_NETWORK, true)

    /** The filter shown: [FILTER_UPCOMING], [FILTER_PAST] or [FILTER_ALL]. */
    val filter: String get() = getArgumentSafe(ARG_FILTER, FILTER_UPCOMING)

    /** The shown events. */
    val events: MutableList<EventCard> = mutableListOf()

    private var list: LinearLayout? = null
    private var emptyText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(TextView(context).apply { setText(R.string.fix12_events) })
        emptyText = TextView(context).apply { setText(R.string.fix12_no_events); visibility = View.GONE }
        column.addView(emptyText)
        list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        column.addView(list)
        return ScrollView(context).apply { addView(column) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only after the views exist. A result that arrives with no list view still
        // updates events but draws no rows.
        refresh()
    }

    /** Loads the events again. */
    fun refresh() {
        val onSuccess = MNConsumer<com.syrino.android.data.json.ListData<com.syrino.android.features.feed.data.FeedPostData>> { page ->
            showEvents(page.items)
        }
        val onError = MNConsumer<com.syrino.android.app.network.CommandError> { DialogUtil.showError(it) }
        // Any id above zero is used as given; zero or a negative id means the current network.
        val id = if (spaceId > 0) spaceId else Network.current().id
        if (isNetwork) NetworkPresenter.getNetworkPosts(this, id, null, 1, PAGE_SIZE, onSuccess, onError)
        else NetworkPresenter.getSpacePosts(this, id, 1, PAGE_SIZE, onSuccess, onError)
    }

    private fun showEvents(posts: List<PostData>) {
        // Filtering runs on a single page of at most PAGE_SIZE posts. Fewer cards than that may
        // show, and events beyond the first page are never reached.
        val cards = posts.filter { it.type == "event" }.map { EventCard(it) }
            .filter {
                // FILTER_ALL, and any filter string not matched here, keeps every event.
                when (filter) {
                    FILTER_PAST -> it.getEvent().hasEnded()
                    FILTER_UPCOMING -> !it.getEvent().hasEnded()
                    else -> true
                }
            }
            .sortedBy { it.getEvent().eventStart }
            .let { if (filter == FILTER_PAST) it.reversed() else it }
        events.clear()
        events.addAll(cards)
        // The events list is updated even when the view is gone; only the drawing is skipped.
        val list = list ?: return
        // Old rows are cleared first so that a second refresh does not append duplicates.
        list.removeAllViews()
        cards.forEach { card ->
            // A row opens the event's post, as its feed card does.
            val model = EventListCardModel(card).setOnClickHandler(MNConsumer { FragmentNavigator.showFragment(PostDetailFragment.create(it.card)) })
            list.addView(EventListCardComponent(model).createView(layoutInflater, list))
        }
        // The empty message shows only when no card passed the type and time filters.
        emptyText?.visibility = if (cards.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        const val FILTER_UPCOMING = "upcoming"
        const val FILTER_PAST = "past"
        const val FILTER_ALL = "all"
        /**
         * This is the number of posts asked for in each call; only page 1 is ever requested.
         */
        private const val PAGE_SIZE = 50
        private const val ARG_SPACE_ID = "space_id"
        private const val ARG_IS_NETWORK = "is_network"
        private const val ARG_FILTER = "filter"

        /** The upcoming events of the current network. */
        @JvmStatic
        fun create(): EventsFragment = create(Network.current(), FILTER_UPCOMING)

        /** The events of [space] that match [filter] (null: upcoming). */
        @JvmStatic
        fun create(space: Space, filter: String?): EventsFragment = EventsFragment().withArgs(
            ARG_SPACE_ID to space.id,
            ARG_IS_NETWORK to (space is Network),
            ARG_FILTER to (filter ?: FILTER_UPCOMING)
        )
    }
}
