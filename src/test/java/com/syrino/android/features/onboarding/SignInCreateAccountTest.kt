/*
 * Checks that tapping the sign-in screen's create-account line moves onboarding to the sign-up
 * fragment under the network sign-up strategy. Each test gets a fresh TestApp, stopped afterwards.
 * The activity is built directly, so onboarding is started with beginLaunch before the sign-in
 * screen appears.
 */
package com.syrino.android.features.onboarding

import com.syrino.android.TestApp
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.tapText
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The sign-in screen's "New here? Create an account" line opens the network's sign-up (ClickActionConsumer kind 15). */
@RunWith(RobolectricTestRunner::class)
class SignInCreateAccountTest {
    private lateinit var app: TestApp

    @Before
    fun start() {
        app = TestApp()
    }

    @After
    fun stop() {
        app.stop()
    }

    @Test
    fun createAnAccountOpensTheNetworksSignUp() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ExternalOnboarding.navigator.beginLaunch()
        // Waits for the text as well as the fragment, so tapText finds a view; the assertion then
        // carries app.describe() as its failure message.
        app.idleUntil { app.front() is ExternalSignInFragment && "New here? Create an account" in app.frontTexts() }
        assertTrue(app.describe(), tapText(app.front()!!.requireView(), "New here? Create an account"))

        app.idleUntil { app.front() is ExternalSignUpFragment }
        assertTrue(app.describe(), app.front() is ExternalSignUpFragment)
        // Besides the fragment type, the navigator's current strategy must be NETWORK_SIGN_UP.
        assertEquals(ExternalOnboardingStrategy.NETWORK_SIGN_UP, ExternalOnboarding.navigator.currentStrategy?.type)
    }
}
