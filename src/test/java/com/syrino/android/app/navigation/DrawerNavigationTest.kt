package com.syrino.android.app.navigation

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.drawer.DrawerHostAdapter
import com.syrino.android.features.webui.WebUiLauncher
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer opens with the network's collections and rows; a tap opens the collection, feature or link. */
@RunWith(RobolectricTestRunner::class)
class DrawerNavigationTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        Config.setServerUrl(null)
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * Boots as the app boots (the configuration and an application token first), takes network 1
     * (changed by [edit]) as the current network, shows the main container and opens the drawer.
     */
    private fun openDrawer(edit: (NetworkData) -> Unit = {}): Pair<MainContainerFragment, DrawerHostAdapter> {
        var booted = false
        App.continueBoot(null, MNConsumer { booted = true })
        idleUntil { booted }
        var network: NetworkData? = null
        NetworkPresenter.getNetwork(null, 1L, true, MNConsumer { network = it }, MNConsumer { })
        idleUntil { network != null }
        edit(network!!)
        AppSession.currentNetwork = Network.from(network!!)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = MainContainerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, container).commitNow()

        val drawerHost = DrawerHostAdapter(activity)
        drawerHost.openDrawer()
        return container to drawerHost
    }

    @Test
    fun drawerOpensAndACollectionTapOpensTheCollection() {
        val (container, drawerHost) = openDrawer()
        assertTrue(drawerHost.isDrawerOpen)
        val drawer = drawerHost.navigationDrawerFragmentLazy.value
        val state = drawer.viewModel.drawerState
        assertEquals("Garden Growers", state.networkName)
        assertEquals(listOf("Getting Started", "Deep Dives"), state.collections.map { it.name })
        assertEquals(listOf("Welcome", "Seed Swap"), state.collections[0].items.map { it.name })

        // Tapping the collection's name (what its row's click runs) opens it in the main container.
        drawer.viewModel.openCollection(state.collections[1])
        idleUntil { container.currentChildFragment is SolmeBexCollectionFragment && !drawerHost.isDrawerOpen }

        assertTrue("shown: ${container.currentChildFragment}", container.currentChildFragment is SolmeBexCollectionFragment)
        // The navigation was carried out: the drawer is no longer busy and has closed.
        assertFalse(state.isBusy)
        assertFalse(drawerHost.isDrawerOpen)
    }

    /** The network's own features are rows of the drawer; "Feed" opens the network's feed (DeferredAction 25). */
    @Test
    fun aNetworkFeatureRowOpensItsScreen() {
        val (container, drawerHost) = openDrawer()
        val drawer = drawerHost.navigationDrawerFragmentLazy.value
        val state = drawer.viewModel.drawerState
        // Garden Growers offers its feed and events (and chat, which has no drawer row).
        assertEquals(listOf("Feed", "Events"), state.globalFeatures.map { it.title })

        // The container shows no feed yet; the Feed row takes the member to the network's feed.
        assertTrue(container.currentChildFragment !== container.globalFeed)
        state.globalFeatures.first { it.title == "Feed" }.open()
        idleUntil { container.currentChildFragment === container.globalFeed && !drawerHost.isDrawerOpen }

        assertTrue("shown: ${container.currentChildFragment}", container.currentChildFragment === container.globalFeed)
        assertFalse(state.isBusy)
        assertFalse(drawerHost.isDrawerOpen)
    }

    /** A network's custom link row in the drawer opens the link and closes the drawer (SwitchConsumer 0). */
    @Test
    fun aCustomLinkRowOpensItsLinkAndClosesTheDrawer() {
        // The network's custom links come with its data; the seed's network has none, so one is added.
        val (_, drawerHost) = openDrawer { network ->
            network.customLinks.add(CustomLinkData().apply { id = 1; title = "Seed Catalog"; url = "https://seeds.example.com/catalog" })
        }
        val state = drawerHost.navigationDrawerFragmentLazy.value.viewModel.drawerState
        state.globalFeatures.first { it.title == "Seed Catalog" }.open()
        idleUntil { !drawerHost.isDrawerOpen }

        assertEquals("https://seeds.example.com/catalog", WebUiLauncher.lastOpenedUrl)
        assertFalse(drawerHost.isDrawerOpen)
    }
}
