package com.syrino.android.features.course

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.chat.tapText
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A course space's table of contents screen shows its modules' lessons and the member's progress. */
@RunWith(RobolectricTestRunner::class)
class TableOfContentsFragmentTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        Config.setServerUrl(null)
    }

    @Test
    fun tableOfContentsScreenShowsTheLessons() {
        signInAda()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var space: SolmeBex? = null
        SolmeBex.refresh(null, 13L, MNConsumer { space = it }, MNConsumer { })
        idleUntil { space != null }
        // What the space's course tab (FeatureTabAdapter) shows.
        FragmentNavigator.showFragment(TableOfContentsFragment.createForSpace(space!!))

        var texts = emptyList<String>()
        idleUntil { texts = visibleTexts(activity.window.decorView); "Getting started" in texts }
        // A module the course keeps collapsed (completed earlier in this app) opens on a tap, as a member opens it.
        if ("Greens and browns" !in texts) assertTrue(tapText(activity.window.decorView, "Getting started"))
        idleUntil { texts = visibleTexts(activity.window.decorView); "Greens and browns" in texts }
        assertTrue("shown: $texts", texts.containsAll(listOf("Getting started", "What goes in the bin", "Greens and browns")))
        val fragment = FragmentNavigator.currentFragment as TableOfContentsFragment
        assertTrue(fragment.contentLoaded)
    }
}
