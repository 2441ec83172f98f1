package com.syrino.android.app.navigation

import android.content.Intent
import android.os.Looper
import com.syrino.android.TestApp
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Links the app is launched with, with a stored session: each opens its screen. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkScreensTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    /** A settings link opens the network's settings page of the web UI (WebUiNavigator). */
    @Test
    fun settingsLinkOpensTheWebSettingsPage() {
        val activity = app.launchWith("https://syrino.app/spaces/1/settings/members?tab=admins")
        var started: Intent? = null
        app.idleUntil { started = started ?: shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }; started != null }

        assertEquals(app.server.url.trimEnd('/') + "/spaces/1/settings/members?tab=admins", started?.dataString)
    }

    /** A space link opens that space in the main container, not the landing space. */
    @Test
    fun spaceLinkOpensItsSpace() {
        app.launchWith("https://syrino.app/spaces/1/spaces/12")
        val shown = { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? SolmeBexFragment }
        app.idleUntil { shown()?.currentSpaceId == 12L }
        // The landing space, had it come late, would show by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals(12L, shown()?.currentSpaceId)
    }

    /** A space link that comes after another space's polls link leaves that one space in the main container. */
    @Test
    fun aSpaceLinkAfterAnotherLeavesOneSpaceShown() {
        val shown = { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? SolmeBexFragment }
        app.launchWith("https://syrino.app/spaces/1/spaces/12/polls")
        app.idleUntil { shown()?.currentSpaceId == 12L }
        app.openLink("https://syrino.app/spaces/1/spaces/11/polls")
        app.idleUntil { shown()?.currentSpaceId == 11L }
        app.openLink("https://syrino.app/spaces/1/spaces/12")
        app.idleUntil { shown()?.currentSpaceId == 12L }
        app.settle()
        val spaces = FragmentNavigator.mainFragment!!.mainContainer.childFragmentManager.fragments.filterIsInstance<SolmeBexFragment>()
        assertEquals(listOf(12L), spaces.map { it.currentSpaceId })
    }

    /** A member link opens that member's profile. */
    @Test
    fun memberLinkOpensTheirProfile() {
        app.launchWith("https://syrino.app/spaces/1/members/102")
        app.idleUntil { "Ben" in app.frontTexts().joinToString(" ") }

        assertTrue(app.frontTexts().toString(), app.frontTexts().any { "Ben" in it })
    }
}
