/*
 * Drives a new member through sign-up to the share-location step and checks what tapping "Share my
 * location" does once fine location permission is granted. The first test builds MainActivity
 * itself, starts onboarding by hand and taps through the sign-in screen's create-account line. The
 * second uses TestApp's signed-out launch and on-screen sign-up, then gives the device a last
 * known location. Both grant the permission through the shadow application before tapping, and
 * each waits with idleUntil for the front screen to change. The activity is kept in a field so
 * teardown can dismiss dialogs left on it, and location sharing is switched off between tests.
 */
package com.syrino.android.features.onboarding

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.tapText
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.tapTab
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A new member's share-location step: "Share my location" asks for the location permission
 * (ViewActionConsumer kind 14); granted, sharing is turned on, a known device location is sent
 * as the member's, and the sign-up goes on.
 */
@RunWith(RobolectricTestRunner::class)
class ShareLocationTest {
    private lateinit var app: TestApp
    /**
     * Null until a test builds or launches an activity; stop reaches it only through safe calls,
     * so a test that fails before that still tears down.
     */
    private var activity: MainActivity? = null

    @Before
    fun start() {
        app = TestApp()
    }

    @After
    fun stop() {
        // Dismisses any SmallDialog still attached to the activity before the app is stopped.
        activity?.supportFragmentManager?.fragments?.filterIsInstance<SmallDialog>()?.forEach { it.dismiss() }
        // LocationTracker is called without an instance, so its enabled state is reset here; the
        // first test asserts that sharing starts off.
        LocationTracker.enableLocation(false)
        app.stop()
    }

    @Test
    fun sharingTheLocationTurnsItOnAndGoesOn() {
        // Builds and sets up MainActivity directly rather than through launchSignedOut, so
        // onboarding must be started with beginLaunch.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ExternalOnboarding.navigator.beginLaunch()
        // Waits for the create-account text as well as the fragment, so tapText has a view to
        // find.
        app.idleUntil { app.front() is ExternalSignInFragment && "New here? Create an account" in app.frontTexts() }
        assertTrue(app.describe(), tapText(app.front()!!.requireView(), "New here? Create an account"))
        app.idleUntil { app.front() is ExternalSignUpFragment }
        (app.front() as ExternalSignUpFragment).viewModel.signUpAsBea()
        app.idleUntil { app.front() is ExternalShareLocationFragment && "Share my location" in app.frontTexts() }
        assertTrue(app.describe(), app.front() is ExternalShareLocationFragment)
        // Sharing is still off before the tap, so the later assertion shows that the tap turned it
        // on.
        assertFalse(LocationTracker.isLocationEnabled())

        // Granted before the tap, so the permission request that the tap makes is met at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertTrue(app.describe(), tapText(app.front()!!.requireView(), "Share my location"))
        app.idleUntil { app.front() !is ExternalShareLocationFragment }

        assertTrue(LocationTracker.isLocationEnabled())
        assertFalse(app.describe(), app.front() is ExternalShareLocationFragment)
    }

    @Test
    fun sharingTheLocationStoresTheDevicesCoordinates() {
        activity = app.launchSignedOut()
        app.signUpOnScreen()
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // This last known GPS location is what the app must send; the server snapshot is then
        // checked for the same coordinates.
        shadowOf(application.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 53.959; longitude = -1.0815; time = 1L })
        app.tap("Share my location")
        app.idleUntil { FragmentNavigator.isMainFragmentShowing() }

        // single fails if sign-up created no member with this e-mail or more than one.
        val bea = app.server.snapshot().getAsJsonArray("members").map { it.asJsonObject }.single { it.get("email").asString == "bea@example.com" }
        // A missing field reads as 0.0, so the assertion fails on the value instead of throwing;
        // the tolerance is 1e-9.
        assertEquals(53.959, bea.get("latitude")?.asDouble ?: 0.0, 1e-9)
        assertEquals(-1.0815, bea.get("longitude")?.asDouble ?: 0.0, 1e-9)
        assertEquals("York", bea.get("location")?.asString) // the nearest stored place
        assertTrue(app.describe(), FragmentNavigator.isMainFragmentShowing())
        // Opens the profile tab to check that the stored place name also shows in the UI.
        tapTab(R.id.tab_profile)
        app.idleUntil { app.front() is LegacyProfileFragment && "York" in app.frontTexts() }
        assertTrue(app.describe(), "York" in app.frontTexts())
    }
}
