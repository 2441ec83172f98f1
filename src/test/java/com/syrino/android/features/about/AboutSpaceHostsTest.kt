/*
 * Opens space 11 through a deep link, goes through its More options dialog to See details, and
 * checks the About screen there. That screen must show the plans as cards with a priced Subscribe
 * button, and its See all must list only the space's hosts. Fragments are found by polling: the
 * space screen as the main container's current child, and the menu as the newest SmallDialog that
 * has a view.
 */
package com.syrino.android.features.about

import androidx.fragment.app.FragmentActivity
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.chat.tapText
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.profile.clickText
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space's About (More options → See details): its plans' cards; its Hosts "See all" lists the space's hosts only. */
@RunWith(RobolectricTestRunner::class)
class AboutSpaceHostsTest {
    private val app = TestApp()
    /**
     * Kept as a field so teardown can dismiss this activity's dialogs even when the test fails
     * partway through.
     */
    private var activity: FragmentActivity? = null

    @After
    fun stop() {
        // Dialogs are dismissed before popups are closed and the app stops, so no menu outlives
        // the test.
        activity?.supportFragmentManager?.fragments?.filterIsInstance<SmallDialog>()?.forEach { it.dismiss() }
        closePopups()
        app.stop()
    }

    @Test
    fun seeAllOfTheHostsListsOnlyTheSpacesHosts() {
        activity = app.launchWith("https://syrino.app/spaces/1/spaces/11")
        val shown = { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? SolmeBexFragment }
        // Waits until the space screen shows space 11 and its built view has the More options
        // text, because the click below needs that text on screen.
        app.idleUntil { shown()?.takeIf { it.currentSpaceId == 11L }?.view?.let { "More options" in visibleTexts(it) } == true }
        clickText(shown()!!.requireView(), "More options")
        // Among SmallDialogs only those with a view count, and the last one is taken, so a dialog
        // that is still being built is skipped.
        val dialog = { activity?.supportFragmentManager?.fragments?.filterIsInstance<SmallDialog>()?.lastOrNull { it.view != null } }
        app.idleUntil { dialog()?.shownTexts?.contains("See details") == true }
        clickText(dialog()!!.requireView(), "See details")
        // Below the hosts, the space's plans as bundle cards (Welcome's Starter Kit, with its buy button).
        app.idleUntil { app.front() is AboutSolmeBexFragment && app.frontTexts().any { it.startsWith("Subscribe") && "$5.00" in it } }
        // See all belongs to the hosts section and Starter Kit to the plan card shown below it.
        assertTrue(app.describe(), app.frontTexts().containsAll(listOf("See all", "Starter Kit")))

        assertTrue(tapText(app.front()!!.requireView(), "See all"))
        app.idleUntil { app.front() is GeneralMembersListFragment && "Ada Moss" in app.frontTexts() }
        // Welcome's host is Ada; Ben and Dev are members, Cleo a moderator.
        assertTrue(app.describe(), "Ada Moss" in app.frontTexts())
        // Every non-host has to be absent, including Cleo, who is a moderator of this space.
        assertFalse(app.describe(), listOf("Ben Fern", "Cleo Reed", "Dev Oak").any { it in app.frontTexts() })
    }
}
