/*
 * Starts the app with the seed's primary network id set to 0, reaches the network chooser, and
 * drives the email-my-networks prompt through its view model. The test first sends an invalid
 * address and then a valid one on the same prompt. The chooser and prompt steps must come in that
 * order, each awaited with idleUntil before its screen's model is read.
 */
package com.syrino.android.features.onboarding

import com.syrino.android.TestApp
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.tapCompose
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The network chooser's "Email me my networks": the prompt's Next refuses an invalid address and
 * takes a valid one on to the sending step (ProgressButtonAction kind 16).
 */
@RunWith(RobolectricTestRunner::class)
class NetworkListPromptTest {
    private lateinit var app: TestApp

    @Before
    fun start() {
        // The seed edit runs before the server starts; with primary_network_id 0 the launch is
        // expected to reach the chooser, as awaited below.
        app = TestApp { seed -> seed.getAsJsonObject("configuration").addProperty("primary_network_id", 0) }
    }

    @After
    fun stop() {
        app.stop()
    }

    @Test
    fun nextTakesAValidAddressToTheSendingStep() {
        // The activity is not kept; the rest of the test reaches screens through app.front().
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ExternalOnboarding.navigator.beginLaunch()
        app.idleUntil { app.front() is ExternalChooserComposeFragment }
        val chooser = app.front() as? ExternalChooserComposeFragment
        assertTrue(app.describe(), chooser != null)
        // tapCompose returns false until the text is on screen, so idleUntil retries the tap until
        // it lands.
        app.idleUntil { tapCompose(chooser!!.requireView(), "Email me my networks") }
        app.idleUntil { app.front() is ExternalNetworkListPromptFragment }
        val prompt = (app.front() as? ExternalNetworkListPromptFragment)?.viewModel
        assertTrue(app.describe(), prompt != null)

        prompt!!.emailInputModel.signalTextChanged("not an address")
        // Next with the invalid text must mark the field rather than move on, as the next three
        // lines check.
        prompt.footerModel!!.clickNext()
        app.idleUntil { prompt.emailInputModel.hasError }
        assertTrue(prompt.emailInputModel.hasError)
        assertTrue(app.front() is ExternalNetworkListPromptFragment)

        // The same prompt model is reused; new text replaces the refused address before Next is
        // pressed again.
        prompt.emailInputModel.signalTextChanged("ada@example.com")
        prompt.footerModel!!.clickNext()
        app.idleUntil { app.front() is ExternalNetworkListSendingFragment }
        assertTrue(app.describe(), app.front() is ExternalNetworkListSendingFragment)
        // The accepted address is kept in the shared onboarding credentials for the sending step.
        assertEquals("ada@example.com", ExternalOnboarding.userCredentials.email)
    }
}
