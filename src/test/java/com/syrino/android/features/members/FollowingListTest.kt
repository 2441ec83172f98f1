package com.syrino.android.features.members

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

/** The members one follows (a general member list), in the order followed; a tap opens that member's profile. */
@RunWith(RobolectricTestRunner::class)
class FollowingListTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    @Test
    fun followedMembersShowInFollowOrderAndOpenTheirProfile() {
        app.launchWith()
        await { ok, error -> NetworkPresenter.followUser(null, 104L, { ok.accept(Unit) }, error) }
        await { ok, error -> NetworkPresenter.followUser(null, 103L, { ok.accept(Unit) }, error) }

        // Ada's own profile (the Profile tab) → her "following" count (2; she has 1 follower).
        tapTab(R.id.tab_profile)
        app.idleUntil { app.front() is LegacyProfileFragment && "Following" in app.frontTexts() && "2" in app.frontTexts() }
        app.tap("2")
        var texts = emptyList<String>()
        app.idleUntil { texts = app.frontTexts(); app.front() is GeneralMembersListFragment && "Dev Oak" in texts && "Cleo Reed" in texts }
        assertTrue(app.describe(), app.front() is GeneralMembersListFragment)
        assertTrue("shown: $texts", texts.indexOf("Dev Oak") in 0 until texts.indexOf("Cleo Reed"))
        assertTrue("shown: $texts", "Ben Fern" !in texts)

        val list = app.front()
        app.tap("Cleo Reed")
        app.idleUntil { FragmentNavigator.currentFragment !== list }
        val profile = FragmentNavigator.currentFragment as MBFragment
        assertEquals(103L, profile.arguments?.getSerializable("user_id"))
    }
}
