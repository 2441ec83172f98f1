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
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A network's custom link row in the drawer opens the link and closes the drawer (SwitchConsumer 0). */
@RunWith(RobolectricTestRunner::class)
class DrawerCustomLinkTest {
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
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun aCustomLinkRowOpensItsLinkAndClosesTheDrawer() {
        var booted = false
        App.continueBoot(null, MNConsumer { booted = true })
        idleUntil { booted }
        var network: NetworkData? = null
        NetworkPresenter.getNetwork(null, 1L, true, MNConsumer { network = it }, MNConsumer { })
        idleUntil { network != null }
        // The network's custom links come with its data; the seed's network has none, so one is added.
        network!!.customLinks.add(CustomLinkData().apply { id = 1; title = "Seed Catalog"; url = "https://seeds.example.com/catalog" })
        AppSession.currentNetwork = Network.from(network!!)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = MainContainerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, container).commitNow()

        val drawerHost = DrawerHostAdapter(activity)
        drawerHost.openDrawer()
        val drawer = drawerHost.navigationDrawerFragmentLazy.value
        val state = drawer.viewModel.drawerState
        state.globalFeatures.first { it.title == "Seed Catalog" }.open()
        idleUntil { !drawerHost.isDrawerOpen }

        assertEquals("https://seeds.example.com/catalog", WebUiLauncher.lastOpenedUrl)
        assertFalse(drawerHost.isDrawerOpen)
    }
}
