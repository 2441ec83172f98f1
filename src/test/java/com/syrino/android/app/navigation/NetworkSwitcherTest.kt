package com.syrino.android.app.navigation

import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.drawer.DrawerHostAdapter
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.MenuItemComponent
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
import java.io.File

/** The drawer's network switcher lists the member's networks and switches to the one tapped. */
@RunWith(RobolectricTestRunner::class)
class NetworkSwitcherTest {
    private lateinit var server: StandInServer

    /** The usual seed, plus a second network the member also belongs to. */
    private fun seedWithTwoNetworks(): String {
        val seed = JsonParser.parseString(File(StandInServer.DEFAULT_SEED).readText()).asJsonObject
        seed.getAsJsonArray("networks").add(JsonObject().apply {
            addProperty("id", 2)
            addProperty("name", "Beekeepers")
            addProperty("member_count", 1)
        })
        seed.getAsJsonArray("members").add(JsonObject().apply {
            addProperty("id", 201)
            addProperty("network_id", 2)
            addProperty("email", "ada.bees@example.com")
            addProperty("first_name", "Ada")
            addProperty("last_name", "Bee")
        })
        seed.getAsJsonArray("credentials").add(JsonObject().apply {
            addProperty("user_id", 201)
            addProperty("email", "ada.bees@example.com")
            addProperty("password", "honey12345")
        })
        return seed.toString()
    }

    @Before
    fun startServer() {
        server = StandInServer.start(seedWithTwoNetworks(), 0)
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

    private fun signIn(networkId: Long, email: String, password: String) {
        var result: AppSessionResult? = null
        AppSession.signIn(null, networkId, email, password, MNConsumer { result = it })
        idleUntil { result != null }
        assertTrue("sign-in to $networkId: $result", result!!.isSuccess)
    }

    @Test
    fun tappingAnotherNetworkSwitchesToIt() {
        // The app's activity (which hosts the drawer) boots as the app does: configuration and
        // application token, then onboarding's sign-in.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }
        // Signed in to both networks on this device, the garden one current.
        signIn(2L, "ada.bees@example.com", "honey12345")
        signIn(1L, "ada@example.com", "growmore123")
        assertEquals(1L, Network.current().id)

        val drawerHost = DrawerHostAdapter(activity)
        drawerHost.openDrawer()
        val drawer = drawerHost.navigationDrawerFragmentLazy.value
        drawer.viewModel.openNetworkSwitcher()
        idleUntil { drawer.switcherPage?.networks?.size == 2 }

        val switcher = drawer.switcherPage!!
        assertEquals(listOf("Garden Growers", "Beekeepers"), switcher.networks.map { it.name })
        val beekeepers = switcher.networkList.childComponents[1] as MenuItemComponent
        beekeepers.model.signalClick()
        idleUntil { Network.current().id == 2L && !drawerHost.isDrawerOpen }

        assertEquals(2L, Network.current().id)
        assertEquals("Beekeepers", Network.current().name)
        assertFalse(drawerHost.isDrawerOpen)
    }
}
