package com.syrino.android.features.drawer.pages

import app.callbacks.NetworkSwitchConsumer
import app.handlers.ActionCallbacks
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.drawer.DrawerHost
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

/**
 * The network switcher of the drawer: one row per network the member is signed in to on this
 * device (read again from the server), the current one selected. Tapping a row switches to its
 * network ([NetworkSwitchConsumer] mode 0; the current one only closes the drawer); its right
 * icon asks to remove that network from the device (mode 1; never the current one). "Add a network"
 * below the rows goes to the network search.
 */
class SwitcherPageFragment : FullComponentFragment() {
    /** Opens and closes the drawer this page is shown in. */
    lateinit var drawerHost: DrawerHost

    /** The rows, one per network. */
    val networkList = ContainerComponent()

    /** False while a removal runs, so no second one starts. */
    var removeEnabled = true

    /** True while the remove confirmation is up (one at a time). */
    @JvmField
    var removeDialogShown = false

    /** True while a removal is being confirmed; clearing it lets the next one be asked. */
    var isSwitcherLoading: Boolean
        get() = removeDialogShown
        set(value) {
            removeDialogShown = value
        }

    /** The networks listed, in the order shown. */
    val networks: List<Network> get() = loaded.toList()

    private val loaded = mutableListOf<Network>()

    override fun onSetupComponents() {
        // The page covers the drawer and the screen under it.
        setBackgroundColorRes(R.color.white)
        addBodyComponent(networkList)
        // Another network is found and joined through the onboarding's network search (ActionCallbacks 8).
        addBodyComponent(ButtonComponent(ButtonModel().setButtonText(R.string.add_a_network)
            .setOnClickHandler(MNConsumer { drawerHost.closeDrawer(); ActionCallbacks(8).accept(it) })))
        loadNetworks()
    }

    /** Reads each of the member's networks from the server (the saved copy when that fails) and lists them. */
    fun loadNetworks() {
        val ids = LinkedHashSet<Long>()
        if (Network.current().isValid()) ids.add(Network.current().id)
        ids.addAll(AppConfig.getSavedNetworkIds())
        val results = LinkedHashMap<Long, Network?>()
        ids.forEach { results[it] = null }
        var pending = ids.size
        if (pending == 0) {
            populate(emptyList())
            return
        }
        ids.forEach { networkId ->
            val done = { network: Network? ->
                results[networkId] = network
                if (--pending == 0) populate(results.values.filterNotNull())
            }
            NetworkPresenter.getNetwork(this, networkId, false,
                MNConsumer<NetworkData> { done(Network.from(it)) },
                MNConsumer<CommandError> {
                    Timber.w("Network %s could not be read: %s", networkId, it.message)
                    done(AppConfig.getSavedNetwork(networkId) ?: Network.current().takeIf { n -> n.id == networkId })
                })
        }
    }

    private fun populate(networks: List<Network>) {
        loaded.clear()
        loaded.addAll(networks)
        networkList.childComponents.toList().forEach { networkList.removeChild(it) }
        networks.forEach { networkList.addChild(createRow(it)) }
        renderAndPopulate()
    }

    private fun createRow(network: Network): MenuItemComponent {
        val isCurrent = network.id == Network.current().id
        val model = MenuItemModel()
            .setTitle(MNString.fromString(network.name))
            .setLeftAvatar(network.avatarURL)
            .setDataTag(network.id)
        model.isSelected = isCurrent
        if (!isCurrent) model.setRightIcon(R.drawable.close_24)
        @Suppress("UNCHECKED_CAST")
        model.setOnClickHandler(NetworkSwitchConsumer(this, network, 0) as MNConsumer<MenuItemModel>)
        model.rightItemActionListener = MenuItemModel.RightItemActionListener { component ->
            if (removeEnabled) NetworkSwitchConsumer(this, network, 1).accept(component)
        }
        return MenuItemComponent(model)
    }

    /** Draws the rows again from their models; removals may start again. */
    override fun renderAndPopulate() {
        removeEnabled = true
        removeDialogShown = false
        if (networkList.hasView()) networkList.renderAndPopulate()
    }

    companion object {
        /** Flags of this page's layout (none). */
        const val STABILITY_FLAGS = 0
    }
}
