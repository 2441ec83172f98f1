package com.syrino.android.features.feed

import android.view.View
import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.TestApp
import com.syrino.android.viewsOf
import com.syrino.android.features.welcomechecklist.components.WelcomeChecklistModel
import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The main screen's checklist strip opens the network's checklist from the stand-in; tapping a "read this
 * post" item marks it done on the stand-in, counts it in the progress and opens the post.
 */
@RunWith(RobolectricTestRunner::class)
class WelcomeChecklistTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    private fun texts(fragment: WelcomeChecklistFragment?): List<TextView> = viewsOf(fragment?.view)

    @Test
    fun tappingAPostItemMarksItDoneAndOpensThePost() {
        app.openWelcomeChecklist()
        val checklist = { FragmentNavigator.currentFragment as? WelcomeChecklistFragment }
        val item = { texts(checklist()).firstOrNull { it.text.toString() == "Read the welcome post" } }
        app.idleUntil { item() != null }
        val shown = texts(checklist()).map { it.text.toString() }
        assertTrue(app.describe(), item() != null)
        assertTrue(shown.toString(), "Say hello in Welcome" in shown)
        assertTrue(shown.toString(), "0 of 2 done" in shown)

        val screen = checklist()!!
        (item()!!.parent as View).performClick()
        val completions = { app.server.snapshot().getAsJsonArray("welcome_checklist_completions") }
        app.idleUntil { FragmentNavigator.currentFragment is PostDetailFragment && completions().size() > 0 }

        val done = completions().map { it.asJsonObject }
        assertEquals(listOf(101L to 801L), done.map { it.get("member_id").asLong to it.get("item_id").asLong })
        // The row's item is done on screen too.
        val rows = screen.componentAdapter.model
        val readPost = (0 until rows.size).map { rows[it] as WelcomeChecklistItem }.first { it.id == 801L }
        assertTrue(readPost.isCompleted)
        assertEquals(201L, (FragmentNavigator.currentFragment as PostDetailFragment).postCard().postId)
    }

    /** The suggested step's tick is heard though its link closes the checklist: the strip counts both items done. */
    @Test
    fun aStepTickedAsItsLinkOpensCountsOnTheStrip() {
        val root = app.openWelcomeChecklist().window.decorView
        val strip = { FragmentNavigator.mainFragment?.welcomeChecklistComponent?.model as? WelcomeChecklistModel }
        app.tap("Read the welcome post", root)
        app.idleUntil { FragmentNavigator.currentFragment is PostDetailFragment && strip()?.completed == 1 }
        FragmentNavigator.handleBackPressed()
        app.tap("Say hello in Welcome", root)
        app.idleUntil { app.server.snapshot().getAsJsonArray("welcome_checklist_completions").size() == 2 && strip()?.completed == 2 }
        assertEquals(2 to 2, strip()?.completed to strip()?.total)
    }

    /** A tick the server never got (it cannot be reached) is put back: the item stays to do. */
    @Test
    fun aTickThatCannotBeSavedIsPutBack() {
        app.openWelcomeChecklist()
        val checklist = { FragmentNavigator.currentFragment as? WelcomeChecklistFragment }
        val item = { texts(checklist()).firstOrNull { it.text.toString() == "Read the welcome post" } }
        app.idleUntil { item() != null }
        val screen = checklist()!!
        val rows = screen.componentAdapter.model
        val readPost = (0 until rows.size).map { rows[it] as WelcomeChecklistItem }.first { it.id == 801L }

        app.server.stop()
        (item()!!.parent as View).performClick()
        assertTrue(readPost.isCompleted)
        app.idleUntil { !readPost.isCompleted }

        assertEquals(false, readPost.isCompleted)
    }
}
