/*
 * Launches to the landing screen, taps the members tab and then its Newest list. It then finds the
 * SpaceMembersListFragment of type NEWEST among the activity's fragments and checks that four
 * seeded names appear in the expected order.
 */
package com.syrino.android.features.members

import com.syrino.android.TestApp
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.fragmentsOf
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The landing space's members tab, its Newest list tapped, shows the stand-in's members of that space, in the list's order. */
@RunWith(RobolectricTestRunner::class)
class SpaceMembersListTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    @Test
    fun newestListShowsTheSpacesMembersLatestFirst() {
        val root = app.launchToLanding()
        app.tap("members", root)
        app.tap("Newest", root)
        val activity = com.syrino.android.app.navigation.FragmentNavigator.mainFragment!!.requireActivity()
        // The lambda re-searches the fragments on each poll, since the NEWEST list may not exist
        // right after the tap.
        val list = { fragmentsOf<SpaceMembersListFragment>(activity).firstOrNull { it.memberListType == MemberListType.NEWEST } }

        val names = listOf("Dev Oak", "Cleo Reed", "Ben Fern", "Ada Moss")
        var texts = emptyList<String>()
        app.idleUntil {
            texts = list()?.view?.let(::visibleTexts).orEmpty()
            // Matching by containment lets a text that holds more than the name still count.
            names.all { name -> texts.any { name in it } }
        }
        // Welcome (space 11) joined order, newest first: Dev, Cleo, Ben, Ada.
        val shown = names.sortedBy { name -> texts.indexOfFirst { name in it } }
        // shown sorts the names by where each first appears, so equality with names means, for
        // example, that Dev Oak's text comes before Cleo Reed's.
        assertEquals("shown: $texts ${app.describe()}", names, shown)
    }
}
