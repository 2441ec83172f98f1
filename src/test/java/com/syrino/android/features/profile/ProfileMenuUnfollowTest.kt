package com.syrino.android.features.profile

import androidx.fragment.app.FragmentActivity
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.allViews
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ben's profile, followed: its ⋯ menu's "Unfollow Ben" unfollows him, and the profile shows Follow and the followers it had before. */
@RunWith(RobolectricTestRunner::class)
class ProfileMenuUnfollowTest {
    private val app = TestApp()
    /**
     * Assigned only once the test launches; stop() checks isInitialized because reading an unset
     * lateinit throws.
     */
    private lateinit var activity: FragmentActivity

    @After
    fun stop() {
        // Closes a ⋯ menu that a failed run may have left open, before the app is stopped.
        if (::activity.isInitialized) activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().forEach { it.dismiss() }
        app.stop()
    }

    /**
     * True only when the server holds a row with follower 101 and followed 102, the member this
     * test opens.
     */
    private fun adaFollowsBen() = app.server.snapshot().getAsJsonArray("follows").map { it.asJsonObject }
        .any { it.get("follower_id").asLong == 101L && it.get("followed_id").asLong == 102L }

    @Test
    fun unfollowFromTheMenuShowsFollowAndTheFollowersBefore() {
        activity = app.launchWith("https://syrino.app/spaces/1/members/102")
        // A safe cast, so it yields null while some other screen is in front instead of throwing.
        val profile = { app.front() as? LegacyProfileFragment }
        app.idleUntil { profile()?.actionButton != null && profile()?.followButton?.rootView?.let { "Follow" in visibleTexts(it) } == true }
        val button = { profile()!!.followButton!!.rootView }
        // The action button's root view must show exactly one text, and it must parse as an Int:
        // ["3"] gives 3, and any other shape throws.
        val count = { visibleTexts(profile()!!.actionButton!!.rootView).single().toInt() }
        val before = count()
        clickText(button(), "Follow")
        // Waits for the server row and the button label together, because either one can change
        // before the other.
        app.idleUntil { adaFollowsBen() && "Following" in visibleTexts(button()) }

        // The ⋯ icon, last in the title bar.
        allViews(profile()!!.requireView()).last { it.id == R.id.title_gutter_icon && it.isShown }.performClick()
        val menu = { activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().lastOrNull { it.view != null } }
        app.idleUntil { menu()?.shownTexts?.contains("Unfollow Ben") == true }
        clickText(menu()!!.requireView(), "Unfollow Ben")

        // Waits for all three conditions at once, so the assertions that follow do not run while
        // the screen is still updating.
        app.idleUntil { !adaFollowsBen() && "Follow" in visibleTexts(button()) && count() == before }
        assertFalse(adaFollowsBen())
        assertEquals(listOf("Follow"), visibleTexts(button()))
        assertEquals(before, count())
    }
}
