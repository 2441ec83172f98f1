/*
 * Drives the signed-in new-network flow against the test server through the screens' view models,
 * not through taps, then compares the server's snapshot with the app's session. Each test gets a
 * fresh TestApp in start. The flow is fixed: the link opens the sign-up form, the form's helper
 * leads to the naming screen, and Next on that screen creates the network. stop dismisses any
 * SmallDialog still attached before it stops the app.
 */
package com.syrino.android.features.onboarding

import com.syrino.android.TestApp
import com.syrino.android.contexts.MainActivity
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The new-network link (signed in): the host form, names the network and taps Next, which creates it
 * (ProgressButtonAction kind 17); the member goes on in the new network's main screen.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkCreationTest {
    /**
     * Set in start before each test, so every test runs against its own TestApp and server.
     */
    private lateinit var app: TestApp
    private var activity: MainActivity? = null

    @Before
    fun start() {
        app = TestApp()
    }

    @After
    fun stop() {
        activity?.supportFragmentManager?.fragments?.filterIsInstance<SmallDialog>()?.forEach { it.dismiss() }
        app.stop()
    }

    @Test
    fun theNewNetworkLinkCreatesTheNamedNetwork() {
        // Signed in, the member opens the new-network link: the creation flow's host form comes first.
        activity = app.launchWith("https://syrino.app/spaces/new")
        app.idleUntil { app.front() is ExternalSignUpFragment }
        // The safe cast gives null instead of throwing when another screen is in front, so the
        // assertion below can report app.describe().
        val form = (app.front() as? ExternalSignUpFragment)?.viewModel
        assertTrue(app.describe(), form != null)
        form!!.signUpAsBea()

        // The naming screen appears only after the form's helper has gone through, so this wait
        // orders the two steps.
        app.idleUntil { app.front() is ExternalNetworkNameFragment }
        val name = (app.front() as? ExternalNetworkNameFragment)?.viewModel
        assertTrue(app.describe(), name != null)
        // Feeds the name as if it had been typed, so the footer's Next reads it from the input
        // model.
        name!!.nameInput.signalTextChanged("Bean Growers")
        name.footerModel!!.clickNext()

        // Both conditions are awaited, so the checks below run only after the session has switched
        // to the created network.
        app.idleUntil { FragmentNavigator.isMainFragmentShowing() && AppSession.currentNetwork.name == "Bean Growers" }
        val state = app.server.snapshot()
        // single fails on zero or several matches, so the seed must hold exactly one member with
        // this address.
        val ada = state.getAsJsonArray("members").map { it.asJsonObject }.single { it.get("email").asString == "ada@example.com" }
        val network = state.getAsJsonArray("networks").map { it.asJsonObject }.single { it.get("name").asString == "Bean Growers" }
        assertEquals(ada.get("id").asLong, network.get("creator_id").asLong)
        // The id the server gave the new network must be the session's current network.
        assertEquals(app.describe(), network.get("id").asLong, AppSession.currentNetwork.id)
    }
}
