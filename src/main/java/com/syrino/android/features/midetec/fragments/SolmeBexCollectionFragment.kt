package com.syrino.android.features.midetec.fragments

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.composer.handlers.MultiConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.features.midetec.api.SolmeBexCollection
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.CompletableDeferred

/**
 * The page of one collection of the network's spaces ([Network.solmeBexCollections]): its name on
 * top and its spaces in a list, fetched again on a pull to refresh; a tap on a space opens it.
 */
class SolmeBexCollectionFragment : FullComponentFragment() {

    /** The id of the collection shown ("collection_id"). */
    val collectionId: Long get() = getArgumentSafe("collection_id", 0L)

    /** The title bar; its left icon opens the navigation drawer (MultiConsumer 11), as the page is a main-screen destination. */
    private val titleComponent = TitleComponent(TitleModel.createFor(this).setPrimaryLeftIcon(R.drawable.title_menu_24, MultiConsumer<IconGutterModel>(11)))

    /** The list of the collection's spaces. */
    val recyclerComponent = SpaceListComponent(RecyclerModel())

    /** The same list, under the names the refresh callbacks use. */
    val recyclerComposite: RecyclerComponent get() = recyclerComponent
    val recycler: RecyclerComponent get() = recyclerComponent
    val binding: RecyclerComponent get() = recyclerComponent

    /** The collection's spaces, loaded from the network's collections. */
    val spaces = CollectionSpaces(this)

    private var componentAdapter: ComponentAdapter? = null

    /** The list's adapter; it exists from [onSetupComponents] on. */
    fun requireComponentAdapter(): ComponentAdapter =
        componentAdapter ?: throw IllegalStateException("$this has no adapter yet")

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        titleComponent.model.setTitle(collection()?.name)
        titleComponent.attachToFragment(this)

        val adapter = ComponentAdapter.create(lifecycleScope, spaces, requireContext())
        adapter.registerComponentBinder(object : ComponentBinder<SolmeBex> {
            override fun canBind(data: SolmeBex): Boolean = true

            override fun createComponent(): BaseComponent<*, *> = NavigationButtonComponent(NavigationButtonModel())

            override fun populateComponent(component: BaseComponent<*, *>, data: SolmeBex) {
                (component.model as NavigationButtonModel).apply {
                    setTitle(MNString.fromString(data.name))
                    setOnClickHandler(MNConsumer { openSpace(data) })
                    markDirty()
                }
            }
        })
        componentAdapter = adapter

        recyclerComponent.model.apply {
            setLayoutManager(LinearLayoutManager(requireContext()))
            setAdapter(adapter)
            setMatchParentHeight()
            setSwipeToRefreshEnabled(true)
            setOnRefreshListener(MNConsumer<RecyclerModel> {
                adapter.forceRefresh(
                    MNConsumer<Any?> { recyclerComponent.toggleRecyclerRefreshing(false) },
                    MNConsumer<Any?> { recyclerComponent.toggleRecyclerRefreshing(false) },
                )
            })
        }
        addBodyComponent(recyclerComponent)
        adapter.forceRefresh()
    }

    /** The collection as the network last listed it, or null when it is not (or no longer) there. */
    fun collection(): SolmeBexCollection? = Network.current().solmeBexCollections.firstOrNull { it.id == collectionId }

    /** Opens [space]. */
    fun openSpace(space: SolmeBex) {
        sendNavigationCommand(NavigateToSpace(space.id))
    }

    /** The collection's spaces as a list model; one page: the collection as the server lists it now. */
    class CollectionSpaces(private val fragment: SolmeBexCollectionFragment) : IndexablePageableModel<SolmeBex> {
        override val items: MutableList<SolmeBex> = mutableListOf()
        override val previousPageLoadStrategy: PageLoadStrategy? = null
        override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy {
            val answer = CompletableDeferred<PageLoadResult>()
            Network.current().fetchSolmeBexCollections(
                MBApplication.getMainActivity(),
                MNConsumer { collections ->
                    val collection = collections.firstOrNull { it.id == fragment.collectionId }
                    items.clear()
                    collection?.let {
                        items.addAll(it.mideTec)
                        fragment.titleComponent.model.apply {
                            setTitle(it.name)
                            markDirty()
                        }
                    }
                    answer.complete(PageLoadResult.Success(items.size, false))
                },
                MNConsumer { answer.complete(PageLoadResult.Error(it)) },
            )
            answer.await()
        }

        override fun getItemId(item: SolmeBex): String = item.id.toString()

        override fun clear() = items.clear()
    }

    /** A [RecyclerComponent] whose parents may be kept from taking its touches (a carousel row scrolling sideways). */
    class SpaceListComponent(model: RecyclerModel) : RecyclerComponent(model) {
        /** [allow] false keeps the list's parents from intercepting its touch events. */
        fun toggleTouchIntercept(allow: Boolean) {
            if (hasView()) recycler.requestDisallowInterceptTouchEvent(!allow)
        }
    }

    companion object {
        /** The page of the collection [collectionId]. */
        @JvmStatic
        fun createForCollection(collectionId: Long): SolmeBexCollectionFragment =
            SolmeBexCollectionFragment().apply {
                arguments = (arguments ?: Bundle()).apply { putLong("collection_id", collectionId) }
            }
    }
}
