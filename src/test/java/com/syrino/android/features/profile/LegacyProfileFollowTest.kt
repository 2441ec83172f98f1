/*
 * Tests the legacy profile screen opened from a member link: member 101 follows and unfollows
 * member 102, and the follower count goes from 1 to 2. Each test builds its own TestApp with its
 * own seed. Results are checked both on screen and in the snapshot's follows list. The file also
 * holds clickText, the tap helper the other profile tests share.
 */
package com.syrino.android.features.profile

import com.google.gson.JsonObject
import com.syrino.android.TestApp
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The legacy profile (NEW_PROFILE off) loads another member and follows, then unfollows them. */
@RunWith(RobolectricTestRunner::class)
class LegacyProfileFollowTest {
    /**
     * Set at the start of each test, because the seed differs between tests.
     */
    private lateinit var app: TestApp
    private val server get() = app.server

    @After
    fun stopServer() {
        // The screens and notices opened here stay with the app: closed for the next test.
        com.syrino.android.models.utils.ToastUtil.dismiss()
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.getInstance()?.enableDismiss(true)
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.dismissIfShowing()
        app.stop()
    }

    /**
     * True when the snapshot holds a follow from member 101 to member 102. It is read afresh on
     * each call, so polls see the latest server state.
     */
    private fun adaFollowsBen() = server.snapshot().getAsJsonArray("follows").map { it.asJsonObject }
        .any { it.get("follower_id").asLong == 101L && it.get("followed_id").asLong == 102L }

    @Test
    fun followAndUnfollowAnotherMemberFromTheirProfile() {
        app = TestApp()
        // Ben's profile link (the seed network has no NEW_PROFILE flag: the legacy profile).
        app.launchWith("https://syrino.app/spaces/1/members/102")
        idleUntil { app.front() is LegacyProfileFragment }
        val fragment = app.front() as LegacyProfileFragment

        var texts = emptyList<String>()
        idleUntil { texts = fragment.view?.let(::visibleTexts).orEmpty(); texts.any { "Ben" in it } && "Follow" in texts }
        assertTrue("shown: $texts", texts.any { "Ben" in it })
        assertFalse(adaFollowsBen())

        // The follow button (the counts row below also has a "Following" label).
        val button = { (fragment as LegacyProfileFragment).followButton!!.rootView }
        clickText(button(), "Follow")
        idleUntil { adaFollowsBen() && "Following" in visibleTexts(button()) }
        assertTrue("not followed on the stand-in", adaFollowsBen())
        assertEquals(listOf("Following"), visibleTexts(button()))

        clickText(button(), "Following")
        idleUntil { !adaFollowsBen() && "Follow" in visibleTexts(button()) }
        assertFalse("still followed on the stand-in", adaFollowsBen())
        assertEquals(listOf("Follow"), visibleTexts(button()))
    }

    /**
     * Seeds member 103 as an existing follower of member 102, so the count starts at 1 and the new
     * follow makes it 2.
     */
    @Test
    fun followingAMemberWhoHasFollowersCountsOneMore() {
        // Cleo already follows Ben: his profile counts 1 follower.
        app = TestApp { seed ->
            seed.getAsJsonArray("follows").add(JsonObject().apply { addProperty("follower_id", 103); addProperty("followed_id", 102) })
        }
        app.launchWith("https://syrino.app/spaces/1/members/102")
        val profile = { app.front() as? LegacyProfileFragment }
        idleUntil { profile()?.actionButton != null && profile()?.followButton?.rootView?.let { "Follow" in visibleTexts(it) } == true }
        // The action button's shown texts are expected to be the follower count alone, so a
        // one-item list is compared.
        val followers = { visibleTexts(profile()!!.actionButton!!.rootView) }
        assertEquals(listOf("1"), followers())

        clickText(profile()!!.followButton!!.rootView, "Follow")
        idleUntil { adaFollowsBen() && "Following" in visibleTexts(profile()!!.followButton!!.rootView) }
        assertTrue("not followed on the stand-in", adaFollowsBen())
        assertEquals(listOf("2"), followers())
    }
}

/** Taps the shown text [text] under [root] (its nearest clickable ancestor). */
internal fun clickText(root: View, text: String) {
    // A depth-first search for a shown TextView whose text equals the label exactly. A hidden
    // view's whole subtree is skipped.
    fun find(view: View): TextView? = when {
        !view.isShown -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var target: View? = find(root) ?: throw AssertionError("\"$text\" is not shown: ${visibleTexts(root)}")
    // Climbs the parents to the first view with a click listener, since the label itself need not
    // be clickable. Running out of parents leaves null, which fails below.
    while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
    (target ?: throw AssertionError("\"$text\" cannot be tapped")).performClick()
}
