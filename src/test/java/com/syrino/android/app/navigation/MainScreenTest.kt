package com.syrino.android.app.navigation

import android.os.Looper
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.notifications.screens.NotificationFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main screen after sign-in, and a link the app is launched with. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        // Set before MainActivity is built, so the app's requests go to this server.
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        // Cleared so that no later test points at the port of this stopped server.
        Config.setServerUrl(null)
    }

    private fun idleUntil(condition: () -> Boolean) {
        // The deadline is measured in wall-clock time, while idleFor advances the looper's own
        // clock by 100 ms on each pass.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** Signing in shows the main screen with its bottom bar above the landing destination. */
    @Test
    fun signInShowsTheMainScreenInTheLandingSpace() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The sign-in model is handed the strategy that has reached SIGN_IN, so the wait must come
        // first; currentStrategy!! throws if nothing has launched yet.
        ExternalOnboarding.navigator.beginLaunch()
        idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }
        ExternalSignInFragmentModel(activity).apply { strategy = ExternalOnboarding.navigator.currentStrategy!! }
            .signIn("ada@example.com", "growmore123")
        // The main screen is judged ready only once its container shows the landing collection.
        idleUntil { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment is SolmeBexCollectionFragment }

        val main = FragmentNavigator.mainFragment!!
        assertEquals(View.VISIBLE, main.requireView().findViewById<View>(R.id.bottom_bar).visibility)
        // The unread count comes with the notifications the main screen loads.
        idleUntil { "Notifications (1)" in visibleTexts(activity.window.decorView) }
        val texts = visibleTexts(activity.window.decorView)
        assertTrue("shown: $texts", texts.containsAll(listOf("Home", "Chat", "Notifications (1)", "Profile")))
        // Ada has joined no space of a collection here: she lands in the first collection shown to members.
        assertTrue(main.mainContainer.currentChildFragment is SolmeBexCollectionFragment)
        assertTrue(FragmentNavigator.isMainFragmentShowing())

        // The bottom bar's tabs open their screens.
        main.requireView().findViewById<View>(R.id.tab_notifications).performClick()
        // The notifications screen may not be in front right after the click, so the test waits
        // before asserting.
        idleUntil { FragmentNavigator.isShowingFragment(NotificationFragment::class.java) }
        assertTrue(FragmentNavigator.isShowingFragment(NotificationFragment::class.java))
    }
}
