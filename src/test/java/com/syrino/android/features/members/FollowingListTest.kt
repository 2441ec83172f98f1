/*
 * Checks two paths into GeneralMembersListFragment: the Profile tab's following count and another
 * member's segment title. The TestApp is built with a seed hook that gives every seeded member a
 * segment object, which the second test taps. The first test follows 104 and then 103 through
 * NetworkPresenter before opening the list. So the expected order, Dev Oak before Cleo Reed, is
 * the follow order, and Ben Fern, who is not followed, must be absent.
 */
package com.syrino.android.features.members

import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.features.settings.await
import com.syrino.android.tapTab
import com.syrino.android.ui.fragments.MBFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The members one follows (a general member list), in the order followed; a tap opens that member's profile. Another member's segment lists its members. */
@RunWith(RobolectricTestRunner::class)
class FollowingListTest {
    // Ada and Dev are market gardeners, Ben and Cleo allotment keepers.
    private val app = TestApp("segments") { seed ->
        seed.getAsJsonArray("members").map { it.asJsonObject }.forEach { member ->
            val (id, title) = if (member.get("id").asLong in listOf(101L, 104L)) 41 to "Market Gardener" else 42 to "Allotment Keeper"
            // For example, member 102 is not in the list, so it gets id 42 titled Allotment
            // Keeper, the text the second test taps on that member's profile.
            member.add("segment", JsonObject().apply { addProperty("id", id); addProperty("title", title) })
        }
    }

    @After
    fun stop() = app.stop()

    @Test
    fun followedMembersShowInFollowOrderAndOpenTheirProfile() {
        app.launchWith()
        // Each follow is awaited before the next starts, so 104 is followed before 103; the list
        // order checked below relies on this.
        await { ok, error -> NetworkPresenter.followUser(null, 104L, { ok.accept(Unit) }, error) }
        await { ok, error -> NetworkPresenter.followUser(null, 103L, { ok.accept(Unit) }, error) }

        // Ada's own profile (the Profile tab) → her "following" count (2; she has 1 follower).
        tapTab(R.id.tab_profile)
        app.idleUntil { app.front() is LegacyProfileFragment && "Following" in app.frontTexts() && "2" in app.frontTexts() }
        app.tap("2")
        var texts = emptyList<String>()
        // texts is assigned inside the condition, so the texts from the last poll are kept for the
        // order checks and failure messages.
        app.idleUntil { texts = app.frontTexts(); app.front() is GeneralMembersListFragment && "Dev Oak" in texts && "Cleo Reed" in texts }
        assertTrue(app.describe(), app.front() is GeneralMembersListFragment)
        // indexOf gives -1 for a missing name, so the range 0 until Cleo's index fails when Dev is
        // absent, when Cleo is absent, or when Dev comes after Cleo.
        assertTrue("shown: $texts", texts.indexOf("Dev Oak") in 0 until texts.indexOf("Cleo Reed"))
        assertTrue("shown: $texts", "Ben Fern" !in texts)

        val list = app.front()
        app.tap("Cleo Reed")
        // Compared by identity, so the wait ends once any other fragment becomes current.
        app.idleUntil { FragmentNavigator.currentFragment !== list }
        val profile = FragmentNavigator.currentFragment as MBFragment
        assertEquals(103L, profile.arguments?.getSerializable("user_id"))
    }

    @Test
    fun anotherMembersSegmentListsTheMembersOfThatSegment() {
        app.launchWith("https://syrino.app/spaces/1/members/102")
        app.idleUntil { app.front() is LegacyProfileFragment && "Allotment Keeper" in app.frontTexts() }
        app.tap("Allotment Keeper")
        var texts = emptyList<String>()
        app.idleUntil { texts = app.frontTexts(); app.front() is GeneralMembersListFragment && "Cleo Reed" in texts }
        assertTrue("shown: ${app.describe()}", "Cleo Reed" in texts && "Dev Oak" !in texts)
    }
}
