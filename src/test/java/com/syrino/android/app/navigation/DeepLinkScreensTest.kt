package com.syrino.android.app.navigation

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Links the app is launched with, with a stored session: each opens its screen. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkScreensTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        FullScreenContainerDialog.getInstance()?.enableDismiss(true)
        FullScreenContainerDialog.dismissIfShowing()
        server.stop()
        Config.setServerUrl(null)
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** Boots with Ada's stored session and launches MainActivity with [link]. */
    private fun launchWith(link: String): MainActivity {
        App.continueBoot(null, null)
        idleUntil { App.bootStage == 2 && AppConfig.appToken.isNotBlank() }
        var result: AppSessionResult? = null
        AppSession.signIn(null, 1L, "ada@example.com", "growmore123", MNConsumer { result = it })
        idleUntil { result != null }
        AppSession.setCurrentState(AppSession.STATE_NONE)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun frontTexts(): List<String> = FragmentNavigator.currentFragment?.view?.let { visibleTexts(it) }.orEmpty()

    /** Job 4: a settings link opens the network's settings page of the web UI (WebUiNavigator). */
    @Test
    fun settingsLinkOpensTheWebSettingsPage() {
        val activity = launchWith("https://syrino.app/spaces/1/settings/members?tab=admins")
        var started: Intent? = null
        idleUntil { started = started ?: shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }; started != null }

        assertEquals(server.url.trimEnd('/') + "/spaces/1/settings/members?tab=admins", started?.dataString)
    }

    /** Job 3: a space link opens that space in the main container, not the landing space. */
    @Test
    fun spaceLinkOpensItsSpace() {
        launchWith("https://syrino.app/spaces/1/spaces/12")
        val shown = { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? SolmeBexFragment }
        idleUntil { shown()?.currentSpaceId == 12L }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals(12L, shown()?.currentSpaceId)
    }

    /** Job 3: a member link opens that member's profile. */
    @Test
    fun memberLinkOpensTheirProfile() {
        launchWith("https://syrino.app/spaces/1/members/102")
        idleUntil { "Ben" in frontTexts().joinToString(" ") }

        assertTrue(frontTexts().toString(), frontTexts().any { "Ben" in it })
    }
}
