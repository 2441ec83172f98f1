package com.syrino.android.features.course

import com.syrino.android.TestApp
import com.syrino.android.fragmentsOf
import com.syrino.android.features.chat.tapText
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A course space's table of contents screen shows its modules' lessons and the member's progress. */
@RunWith(RobolectricTestRunner::class)
class TableOfContentsFragmentTest {
    private val app = TestApp()

    @After
    fun stopServer() {
        app.stop()
    }

    @Test
    fun tableOfContentsScreenShowsTheLessons() {
        // The Composting space (its link): its one tab is the course (FeatureTabAdapter).
        val activity = app.launchWith("https://syrino.app/spaces/1/spaces/13")

        var texts = emptyList<String>()
        idleUntil { texts = visibleTexts(activity.window.decorView); "Getting started" in texts }
        // A module the course keeps collapsed (completed earlier in this app) opens on a tap, as a member opens it.
        if ("Greens and browns" !in texts) assertTrue(tapText(activity.window.decorView, "Getting started"))
        idleUntil { texts = visibleTexts(activity.window.decorView); "Greens and browns" in texts }
        assertTrue("shown: $texts", texts.containsAll(listOf("Getting started", "What goes in the bin", "Greens and browns")))
        val fragment = fragmentsOf<TableOfContentsFragment>(activity).first()
        assertTrue(fragment.contentLoaded)
    }
}
