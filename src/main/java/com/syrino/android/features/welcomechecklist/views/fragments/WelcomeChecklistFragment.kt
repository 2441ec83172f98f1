/*
 * Shows the current network's welcome checklist as a header composite above a refreshable recycler
 * of rows. ChecklistItems fetches the checklist once, copies the checklist's items into its own
 * list and marks the head's progress dirty. The adapter turns each item into a post row or a
 * suggestion row through the two binders. The checklist is looked up from Network.current() on
 * every read. onResume and onPause launch showChecklist and hideChecklist on the lifecycle scope.
 */
package com.syrino.android.features.welcomechecklist.views.fragments

import androidx.lifecycle.lifecycleScope
import app.callbacks.SwitchConsumer
import app.checklist.hideChecklist
import app.checklist.showChecklist
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.models.User
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistComposite.Companion.toggleGone
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistCompositeModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistModel
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklist
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch

/**
 * The network's welcome checklist: the explanation card and progress on top, then one row per
 * item (a post to read or a suggested step). Tapping a row ticks it and opens what it points to;
 * pulling the list down reloads it.
 */
class WelcomeChecklistFragment : FullComponentFragment() {

    /**
     * This is a getter, not a stored field. Each read goes back to Network.current(), the same
     * path WelcomeChecklistItem.updateProgress uses.
     */
    private val checklist: WelcomeChecklist get() = Network.current().welcomeChecklist

    /**
     * The checklist's items as a list that loads (in one page) from the server into the network's
     * checklist; [onFetched] hears each time the checklist was taken in.
     */
    class ChecklistItems(private val checklist: WelcomeChecklist, private val onFetched: MNConsumer<Any?>? = null) : LegacyIndexablePageableModel<WelcomeChecklistItem> {
        /**
         * A copy of the checklist's items taken at fetch time. The adapter indexes this list,
         * which changes only on fetch or clear.
         */
        private val items = mutableListOf<WelcomeChecklistItem>()
        private var loaded = false
        /**
         * There is at most one page per load. After a fetch, hasNext stays false until clear()
         * resets it.
         */
        override val hasNext: Boolean get() = !loaded
        override val hasPrevious: Boolean get() = false
        override val loadStrategy: InfiniteLoadStrategy get() = InfiniteLoadStrategy.FORWARD
        override val size: Int get() = items.size
        override fun get(index: Int): WelcomeChecklistItem = items[index]

        override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
            // Case 5 takes the server's answer into the checklist, then hands the checklist on.
            NetworkPresenter.getWelcomeChecklist(handler, checklist.networkId, SwitchConsumer(checklist, MNConsumer<Any?> {
                // The copy replaces whatever was held. onFetched runs before onSuccess, so the
                // head is marked dirty before the count is reported; for example, 5 items gives
                // onSuccess(5).
                items.clear()
                items.addAll(checklist.items)
                loaded = true
                onFetched?.accept(checklist)
                onSuccess.accept(items.size)
            }, 5), onError)
        }

        /**
         * Loading is forward only and hasPrevious is false, so this reports zero new items without
         * asking the server.
         */
        override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) {
            onSuccess.accept(0)
        }

        /**
         * Resets to the unloaded state. The network's checklist keeps its items until the next
         * fetch replaces them.
         */
        override fun clear() {
            items.clear()
            loaded = false
        }
    }

    /**
     * Null until onSetupComponents builds the list; componentAdapter throws before then.
     */
    private var adapter: LegacyComponentAdapter? = null

    /** The list's adapter (made with the screen's view). */
    val componentAdapter: LegacyComponentAdapter
        get() = adapter ?: throw IllegalStateException("$this has no adapter yet")

    override fun onSetupComponents() {
        super.onSetupComponents()
        val headModel = WelcomeChecklistCompositeModel(checklist)
        // The card's first visibility comes from the user's stored setting, which the close
        // handler below turns off.
        headModel.detailModel.setVisible(User.current().shouldShowWelcomeChecklistDetail)
        // Hides the card at once through toggleGone, which also marks it dirty. It also stores the
        // choice, so later openings start with the card hidden.
        headModel.detailModel.onCloseButtonClickHandler = com.syrino.android.app.callbacks.MNAction {
            with(WelcomeChecklistComposite) { headModel.detailModel.toggleGone(true) }
            User.current().shouldShowWelcomeChecklistDetail = false
        }
        addHeaderComponent(WelcomeChecklistComposite(headModel))

        // Each time ChecklistItems takes in a fetch, the head's progress model is marked dirty so
        // its counts redraw from the same checklist.
        val listAdapter = LegacyComponentAdapter.create(this, ChecklistItems(checklist, MNConsumer { headModel.progressModel.markDirty() }), viewContext)
        // The canBind tests split items by whether a suggestion is present, so every item matches
        // exactly one of the two binders.
        listAdapter.registerComponentBinder(PostBinder)
        listAdapter.registerComponentBinder(SuggestionBinder)
        adapter = listAdapter

        val recyclerModel = RecyclerModel().setAdapter(listAdapter).setMatchParentHeight()
        val recycler = RecyclerComponent(recyclerModel)
        recyclerModel.setOnRefreshListener(SwitchConsumer(recycler, this, 6))
        addBodyComponent(recycler)
    }

    override fun canBodyScroll(): Boolean = false

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch { showChecklist(this@WelcomeChecklistFragment) }
    }

    override fun onPause() {
        lifecycleScope.launch { hideChecklist(this@WelcomeChecklistFragment) }
        super.onPause()
    }

    /** Rows of items that point to a post. */
    private object PostBinder : ComponentBinder<Any?> {
        override fun canBind(data: Any?): Boolean = data is WelcomeChecklistItem && data.data.suggestion == null
        /**
         * Makes a row around a blank item. populateComponent swaps in the real item, so one
         * component can show any post item.
         */
        override fun createComponent(): BaseComponent<*, *> = PostChecklistComponent(PostChecklistModel(WelcomeChecklistItem(com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData.ItemData())))
        override fun populateComponent(component: BaseComponent<*, *>, data: Any?) {
            val row = component as PostChecklistComponent
            // The model's item is replaced on each bind, so the click handler is set again for the
            // row and its current model.
            row.model.item = data as WelcomeChecklistItem
            row.model.setOnClickHandler(SwitchConsumer(row, row.model, 3))
        }
    }

    /** Rows of suggested steps. */
    private object SuggestionBinder : ComponentBinder<Any?> {
        override fun canBind(data: Any?): Boolean = data is WelcomeChecklistItem && data.data.suggestion != null
        override fun createComponent(): BaseComponent<*, *> = SuggestionChecklistComponent(SuggestionChecklistModel(WelcomeChecklistItem(com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData.ItemData())))
        override fun populateComponent(component: BaseComponent<*, *>, data: Any?) {
            val row = component as SuggestionChecklistComponent
            row.model.item = data as WelcomeChecklistItem
            row.model.setOnClickHandler(SwitchConsumer(row, row.model, 4))
        }
    }

    companion object {
        @JvmStatic
        fun create(): WelcomeChecklistFragment = WelcomeChecklistFragment()
    }
}
