package com.syrino.android.app.navigation

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main container chooses its landing destination, the saved sticky one first. */
@RunWith(RobolectricTestRunner::class)
class MainContainerLandingTest {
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

    @Test
    fun savedCollectionDestinationIsWhereTheContainerLands() {
        // Booted as the app boots: the configuration and an application token first.
        var booted = false
        App.continueBoot(null, MNConsumer { booted = true })
        idleUntil { booted }
        // The network with its collections, as the stand-in serves it.
        var network: NetworkData? = null
        NetworkPresenter.getNetwork(null, 1L, true, MNConsumer { network = it }, MNConsumer { })
        idleUntil { network != null }
        AppSession.currentNetwork = Network.from(network!!)
        SharedPrefUtil.putString(
            SharedPrefsConfig.getStickyNavigationDestinationKey(),
            JsonConverter.serializeStickyNavigationDestination(StickyNavigationDestination.createForCollection(21L))
        )

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = MainContainerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, container).commitNow()
        var landed = false
        container.reload(container, true, MNAction { landed = true })
        idleUntil { landed }

        assertTrue(landed)
        assertTrue(
            "landed on ${container.currentChildFragment}",
            container.currentChildFragment is SolmeBexCollectionFragment
        )
    }
}
