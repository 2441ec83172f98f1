/*
 * Drives the app through ticking the last welcome checklist item under Robolectric. The seed is
 * edited so member 101 already has item 802 done. The test opens the welcome section and waits
 * until the checklist shows the remaining row and the main fragment's strip model reports one of
 * two done. It then taps that row and expects the complete screen with its congratulation text,
 * and finally checks that Done leaves it for the post detail screen.
 */
package com.syrino.android.features.feed

import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.tapText
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistModel
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.viewsOf
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Ticking the last welcome checklist item shows the "complete" screen (the main screen hears the
 * new progress); its Done closes it (CallbackDispatcher 5).
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeChecklistCompleteTest {
    /** Ada already said hello (item 802): only "Read the welcome post" is left. */
    private val app = TestApp(edit = { seed ->
        seed.getAsJsonArray("welcome_checklist_completions").add(JsonObject().apply {
            // Pairing member 101 with item 802 makes the strip start at one completed, so a single
            // tick reaches the total of 2.
            addProperty("member_id", 101); addProperty("item_id", 802)
        })
    })

    /**
     * Runs after each test, so the TestApp is stopped even when an assert fails.
     */
    @After
    fun stop() = app.stop()

    @Test
    fun tickingTheLastItemShowsTheCompleteScreen() {
        app.launchWith("https://syrino.app/spaces/1/spaces/1/sections/welcome")
        // A lambda rather than a value, so each poll reads FragmentNavigator afresh; the safe cast
        // gives null until the strip holds a checklist model.
        val strip = { FragmentNavigator.mainFragment?.welcomeChecklistComponent?.model as? WelcomeChecklistModel }
        // Matches the row by exact text among the checklist fragment's TextViews, and gives null
        // while another fragment is current.
        val item = { viewsOf<TextView>((FragmentNavigator.currentFragment as? WelcomeChecklistFragment)?.view).firstOrNull { it.text.toString() == "Read the welcome post" } }
        // Waiting for both the row and a total of 2 keeps the assert below from racing the load.
        app.idleUntil { item() != null && strip()?.total == 2 }
        assertTrue(app.describe(), item() != null && strip()?.completed == 1)

        (item()!!.parent as View).performClick()
        // The row's parent is clicked as the clickable item. Also waiting for non-empty texts
        // keeps the text check from running before the complete screen has content.
        app.idleUntil { app.front() is WelcomeChecklistCompleteFragment && app.frontTexts().isNotEmpty() }
        assertTrue(app.describe(), app.front() is WelcomeChecklistCompleteFragment)
        assertTrue(app.describe(), "You finished the welcome checklist!" in app.frontTexts())

        // tapText returns false when no Done is found, which fails here.
        assertTrue(tapText(app.front()!!.requireView(), "Done"))
        // Passes only once the complete screen is gone and a PostDetailFragment is in front.
        app.idleUntil { app.front() !is WelcomeChecklistCompleteFragment && app.front() is PostDetailFragment }
        assertTrue(app.describe(), app.front() is PostDetailFragment)
    }
}
