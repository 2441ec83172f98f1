/*
 * Adds a second network to the seed, with a separate member record and credentials for Ada. The
 * test signs in to both networks, launches on network 1, and uses the drawer's switcher to move to
 * network 2. It waits both for the current network to change and for the drawer to close, and
 * checks both.
 */
package com.syrino.android.app.navigation

import com.google.gson.JsonObject
import com.syrino.android.TestApp
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.tapCompose
import com.syrino.android.tapTitle
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The drawer's network switcher lists the member's networks on this device and switches to the one tapped. */
@RunWith(RobolectricTestRunner::class)
class NetworkSwitcherTest {
    /** The usual seed, plus a second network Ada also belongs to. */
    private val app = TestApp { seed ->
        seed.getAsJsonArray("networks").add(JsonObject().apply {
            // Network 2 needs only an id and a name here; the name is the text by which its
            // switcher row is found and tapped.
            addProperty("id", 2)
            addProperty("name", "Beekeepers")
        })
        seed.getAsJsonArray("members").add(JsonObject().apply {
            // Ada's member record in network 2, with its own id and email; the credentials below
            // match it by user_id 201 and that email.
            addProperty("id", 201); addProperty("network_id", 2); addProperty("email", "ada.bees@example.com")
            addProperty("first_name", "Ada"); addProperty("last_name", "Bee")
        })
        seed.getAsJsonArray("credentials").add(JsonObject().apply {
            addProperty("user_id", 201); addProperty("email", "ada.bees@example.com"); addProperty("password", "honey12345")
        })
    }

    @After
    fun stop() = app.stop()

    @Test
    fun tappingAnotherNetworkSwitchesToIt() {
        // Signed in to the bee network on this device before, then to the garden one.
        app.signIn()
        var result: AppSessionResult? = null
        // Signs in to network 2 directly through AppSession, with no screen, so the device holds
        // that session too; the result is only awaited, never checked.
        AppSession.signIn(null, 2L, "ada.bees@example.com", "honey12345", MNConsumer { result = it })
        app.idleUntil { result != null }
        val root = app.launchToLanding()
        val activity = com.syrino.android.contexts.MBApplication.mainActivity
        // After both sign-ins the launch is on network 1, which the switch below has to change.
        assertEquals(1L, Network.current().id)

        app.openDrawer(root)
        assertTrue(tapCompose(root, "Switch network"))
        // The switcher fills its list only after the tap, so the test waits for the second
        // network's name to appear.
        app.idleUntil { "Beekeepers" in visibleTexts(root) }
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).containsAll(listOf("Garden Growers", "Beekeepers")))

        tapTitle(root, "Beekeepers")
        // A missing drawer fragment also counts as closed, because let then yields null and null
        // != true.
        val drawerClosed = { activity.supportFragmentManager.findFragmentByTag("NavigationDrawer")?.let { it.isAdded && !it.isHidden } != true }
        // Both conditions are awaited together, since the network can change before the drawer has
        // gone.
        app.idleUntil { Network.current().id == 2L && drawerClosed() }
        assertEquals("Beekeepers", Network.current().name)
        assertTrue(drawerClosed())
    }
}
