/*
 * Checks a network's About screen against seed data edited before the app starts so that member
 * 102 is a host of space 1. A deep link opens the screen, and the test waits for Ben Fern under
 * Hosts while Ada Moss stays absent. Tapping See all must open a member list holding Ben Fern and
 * neither Ada Moss nor Cleo Reed.
 */
package com.syrino.android.features.about

import com.google.gson.JsonObject
import com.syrino.android.TestApp
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.chat.tapText
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The network's About screen lists its hosts and moderators; "See all" opens them as a member list. */
@RunWith(RobolectricTestRunner::class)
class AboutNetworkHostsTest {
    /**
     * The edit runs on the seed JSON before the app starts and appends a space_memberships row
     * with the role host.
     */
    private val app = TestApp(edit = { seed ->
        seed.getAsJsonArray("space_memberships").add(JsonObject().apply {
            addProperty("space_id", 1); addProperty("member_id", 102); addProperty("role", "host")
        })
    })

    @After
    fun stop() {
        // Popups are closed before the app stops so that none carry over into the next test.
        closePopups()
        app.stop()
    }

    @Test
    fun theNetworksHostsShowAndSeeAllListsThem() {
        app.launchWith("https://syrino.app/spaces/1/about")
        // The wait needs Ben's name as well as the fragment type, because the screen can be in
        // front before its hosts have loaded.
        app.idleUntil { app.front() is AboutNetworkFragment && "Ben Fern" in app.frontTexts() }

        assertTrue(app.describe(), app.front() is AboutNetworkFragment)
        assertTrue("shown: ${app.frontTexts()}", "Hosts" in app.frontTexts() && "Ben Fern" in app.frontTexts())
        assertFalse("shown: ${app.frontTexts()}", "Ada Moss" in app.frontTexts())

        assertTrue(tapText(app.front()!!.requireView(), "See all"))
        app.idleUntil { app.front() is GeneralMembersListFragment && "Ben Fern" in app.frontTexts() }

        assertTrue(app.describe(), app.front() is GeneralMembersListFragment)
        assertTrue("shown: ${app.frontTexts()}", "Ben Fern" in app.frontTexts())
        assertFalse("shown: ${app.frontTexts()}", "Ada Moss" in app.frontTexts())
        assertFalse("shown: ${app.frontTexts()}", "Cleo Reed" in app.frontTexts())
    }
}
