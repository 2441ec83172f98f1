/*
 * Shows a feed as a vertical list whose adapter reads items from the model's feed instance and
 * turns each PostCard into a PostCardComposite through PostBinder. The adapter and the list are
 * both lazy. onSetupComponents creates them, links them, points the instance's stale signal at
 * refresh, and starts the first load. A pull-to-refresh and a stale signal both go through
 * refresh, which shows the spinner and forces the adapter to reload.
 */
package com.syrino.android.features.feed.shared

import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch4.CallbackDispatcher
import app.dispatch4.RefreshCompositeCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/**
 * A feed as a list: the cards of the model's [FeedInstance], paged in while scrolled and loaded
 * again on pull-to-refresh.
 */
class FeedComposite(model: FeedCompositeModel) : BaseCompositeComponent<FeedComposite, FeedCompositeModel>(model) {

    /** The feed's list adapter. */
    val componentAdapter: ComponentAdapter by lazy {
        // Built on first access, in the application-wide scope, with the feed instance as its data
        // source; PostBinder is registered so that PostCard items get card components.
        ComponentAdapter.create(MBApplication.scope, model.instance, viewContext).apply {
            registerComponentBinder(PostBinder(model.feedHost))
        }
    }

    /** The list. */
    val recyclerComposite: RecyclerComponent by lazy {
        // The refresh listener calls refresh(), so a pull takes the same path as a stale signal.
        RecyclerComponent(RecyclerModel().setOnRefreshListener(MNConsumer { refresh() }))
    }

    /** Same as [recyclerComposite]. */
    val recycler: RecyclerComponent get() = recyclerComposite

    override fun onSetupComponents() {
        // This first access creates both lazy properties and links the adapter to the list.
        recyclerComposite.model.setLayoutManager(LinearLayoutManager(viewContext)).setAdapter(componentAdapter)
        // The assignment replaces any onStale handler set earlier on the same instance.
        model.instance.onStale = Runnable { refresh() }
        addComponent(recyclerComposite)
        // The first load passes no callbacks, unlike refresh().
        componentAdapter.forceRefresh()
    }

    /**
     * There is nothing to populate here, because the rows come from the adapter.
     */
    override fun onPopulateView() = Unit

    /** Loads the feed again from its first page; the refresh spinner turns while it loads. */
    fun refresh() {
        // A pull-to-refresh already shows the spinner, so it is switched on only when it is not
        // already turning.
        if (!recycler.isRecyclerRefreshing()) recycler.toggleRecyclerRefreshing(true)
        componentAdapter.forceRefresh(RefreshCompositeCallback(this, 0), CallbackDispatcher(this, 0))
    }

    /** The list scrolls back to its first card. */
    fun scrollToTop() {
        // Jumps to adapter position 0 without smooth scrolling.
        recyclerComposite.recycler.scrollToPosition(0)
    }

    /**
     * Binds only PostCard data. Each card it creates gets the feed's host, so cards that scroll
     * sideways can ask the host to stop or resume intercepting the vertical scroll.
     */
    private class PostBinder(private val host: FeedHost) : ComponentBinder<Any?> {
        override fun createComponent(): BaseComponent<*, *> =
            PostCardComposite(PostCardCompositeModel().apply { setFeedHost(host) })

        /**
         * The component is left unchanged when its model is not a PostCardCompositeModel or when
         * the data is not a PostCard.
         */
        override fun populateComponent(component: BaseComponent<*, *>, data: Any?) {
            val model = component.componentModel as? PostCardCompositeModel ?: return
            (data as? PostCard)?.let { model.setCardModelAsPostCard(it) }
        }

        override fun canBind(data: Any?): Boolean = data is PostCard
    }
}
