package com.syrino.android.app.navigation

import android.content.Intent
import android.net.Uri
import com.syrino.android.TestApp
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.URLEncoder

/**
 * Intents handed to the attribution SDKs (Branch, AppsFlyer), whose listeners hand their link to
 * the app's deep-link handling.
 */
@RunWith(RobolectricTestRunner::class)
class AttributionLinkTest {
    private val app = TestApp()

    @After
    fun stop() {
        closePopups()
        app.stop()
    }

    private val shownSpace get() = (FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? SolmeBexFragment)?.currentSpaceId

    /** Ada's stored session, the app started without a link and landed in its first space. */
    private fun running(): ActivityController<MainActivity> {
        app.signIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        app.idleUntil { shownSpace != null }
        return controller
    }

    /** A notification's intent (its "link" extra) opens that screen in the running app. */
    @Test
    fun notificationLinkOpensItsSpace() {
        val controller = running()
        controller.newIntent(Intent().putExtra("link", "https://syrino.app/spaces/1/spaces/12"))
        app.idleUntil { shownSpace == 12L }

        assertEquals(app.describe(), 12L, shownSpace)
    }

    /** A web link of the app's own domain handed to the running app waits as the deferred intent, then opens. */
    @Test
    fun appDomainLinkOpensInTheRunningApp() {
        val controller = running()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://syrino.com/spaces/1/spaces/12")))
        app.idleUntil { shownSpace == 12L }

        assertEquals(app.describe(), 12L, shownSpace)
    }

    /** An AppsFlyer OneLink opens the space its deep_link_value names, and no browser. */
    @Test
    fun oneLinkOpensItsDeepLinkValue() {
        val value = URLEncoder.encode("https://syrino.app/spaces/1/spaces/12", "UTF-8")
        app.launchWith("https://syrino.onelink.me/Q1aB?deep_link_value=$value")
        app.idleUntil { shownSpace == 12L }

        assertEquals(app.describe(), 12L, shownSpace)
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        val started = generateSequence { shadowApp.nextStartedActivity }.toList()
        assertTrue(started.toString(), started.none { it.dataString.orEmpty().contains("onelink") })
    }
}
