package com.syrino.android.app.navigation

import com.syrino.android.TestApp
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The main screen's welcome checklist strip: MainFragment fetches the checklist through
 * TaggedAction 1 and shows the member's progress; ticking an item redraws it.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeChecklistBarTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    @Test
    fun theMainScreenShowsTheChecklistProgress() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ExternalOnboarding.navigator.beginLaunch()
        app.idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }
        ExternalSignInFragmentModel(activity).apply { strategy = ExternalOnboarding.navigator.currentStrategy!! }
            .signIn("ada@example.com", "growmore123")
        app.idleUntil { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment is SolmeBexCollectionFragment }

        // The stand-in's network 1 has two checklist items, none done by Ada.
        app.idleUntil { "Welcome checklist: 0/2" in visibleTexts(activity.window.decorView) }
        assertTrue(visibleTexts(activity.window.decorView).toString(), "Welcome checklist: 0/2" in visibleTexts(activity.window.decorView))

        // Ticking the first item saves it on the stand-in; the strip takes the server's totals.
        Network.current().welcomeChecklist.items.first { it.id == 801L }.updateProgress(null, true)
        app.idleUntil { "Welcome checklist: 1/2" in visibleTexts(activity.window.decorView) }
        assertTrue(visibleTexts(activity.window.decorView).toString(), "Welcome checklist: 1/2" in visibleTexts(activity.window.decorView))
    }
}
