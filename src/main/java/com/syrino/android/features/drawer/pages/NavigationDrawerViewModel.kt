package com.syrino.android.features.drawer.pages

import androidx.lifecycle.ViewModel
import app.dispatch.DeferredAction
import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.models.spaces.features.NetworkEventImpl
import app.callbacks.NavigateToCollectionAction
import app.callbacks.ToggleCollectionAction
import app.callbacks.ViewModelAction
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.midetec.api.ActivityIndicatorState
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The navigation drawer's model: the network's collections of spaces (each folded or expanded,
 * remembered per collection while the app runs) and the destinations it opens. A destination is
 * opened by sending its navigation command; once carried out, [onActionCompleted] closes the drawer.
 */
class NavigationDrawerViewModel : ViewModel() {
    /** Expanded (true) or folded, by collection id. */
    @JvmField
    val collectionsExpandedState: MutableMap<Long, Boolean> = HashMap()

    /** What the drawer shows. */
    val drawerState = NavigationDrawerState(this)

    /** A one-time request to the fragment (close, open a custom link); it resets it to null. */
    val sideEffect = MutableStateFlow<SideEffect?>(null)

    /** Reads the current network's collections again into [drawerState]. */
    fun refresh() {
        val network = Network.current()
        drawerState.networkName = network.name
        // The network's own features and custom links open through the merged DeferredAction
        // (kinds 25 feed, 24 events, 26 members directory, 22 a space's discovery, 21 custom link).
        drawerState.globalFeatures.clear()
        if ("feed" in network.features) drawerState.globalFeatures += GlobalFeatureEntry("feed", TechDebt.resolveString(R.string.drawer_feed), DeferredAction(this, network.feedFeature, 25))
        if ("events" in network.features) drawerState.globalFeatures += GlobalFeatureEntry("events", TechDebt.resolveString(R.string.events), DeferredAction(this, NetworkEventImpl(network.id), 24))
        if ("member_list" in network.features) drawerState.globalFeatures += GlobalFeatureEntry("member_list", TechDebt.resolveString(R.string.members), DeferredAction(this, network.memberListFeature, 26))
        network.solmeBexCollections.flatMap { it.mideTec }.flatMap { it.features }.filterIsInstance<Discovery>().forEach { drawerState.globalFeatures += GlobalFeatureEntry("discovery", TechDebt.resolveString(R.string.drawer_discovery), DeferredAction(this, it, 22)) }
        network.customLinks.forEach { drawerState.globalFeatures += GlobalFeatureEntry("", it.title, DeferredAction(this, it, 21)) }
        drawerState.collections.clear()
        network.solmeBexCollections.forEach { collection ->
            val items = collection.mideTec.mapIndexed { index, space -> SolmeBexItemState(space.id, space.name, index) }
            val expanded = collectionsExpandedState[collection.id] ?: true
            drawerState.collections += SolmeBexCollectionState(
                collection.id, collection.name, items, expanded,
                calculateActivityIndicatorState(ActivityIndicatorState.NONE, expanded, items),
            )
        }
    }

    /**
     * Opens the destination of [command] in front (the screens over the main screen close first, as
     * FragmentNavigator.navigateToSpace does); the drawer is busy until it is carried out.
     */
    fun navigate(command: NavigationCommand) {
        drawerState.isBusy = true
        FragmentNavigator.popToRoot()
        sendNavigationCommand(command)
    }

    /** Folds or expands [collection]. */
    fun toggleCollection(collection: SolmeBexCollectionState) {
        ToggleCollectionAction(collection, this, collection.collectionId, collection.activityIndicatorState, collection.items).invoke()
    }

    /** Opens the space [spaceId]. */
    fun openSpace(spaceId: Long) {
        navigate(NavigateToSpace(spaceId, onSuccess = ViewModelAction(this, 3)))
    }

    /** The screen of network-wide [feature] (such as "member_list") came to the front. */
    fun onGlobalFeatureResumed(feature: String) {
        drawerState.currentGlobalFeature = feature
    }

    /** Shows the network switcher. */
    fun openNetworkSwitcher() {
        sideEffect.value = SideEffect.ShowNetworkSwitcher
    }

    /** Opens the collection page of [collection]. */
    fun openCollection(collection: SolmeBexCollectionState) {
        NavigateToCollectionAction(this, collection.collectionId, 1).invoke()
    }

    companion object {
        /** A navigation the drawer started was carried out: it stops being busy and closes. */
        @JvmStatic
        fun onActionCompleted(viewModel: NavigationDrawerViewModel) {
            viewModel.drawerState.isBusy = false
            viewModel.sideEffect.value = SideEffect.CloseDrawer
        }

        /**
         * The activity dot of a collection: an expanded one shows its spaces' own dots instead
         * (none on the collection); a folded one with spaces keeps [current].
         */
        @JvmStatic
        fun calculateActivityIndicatorState(current: ActivityIndicatorState, isExpanded: Boolean, items: List<*>): ActivityIndicatorState =
            if (isExpanded || items.isEmpty()) ActivityIndicatorState.NONE else current
    }
}
