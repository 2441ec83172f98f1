package com.syrino.android.features.profile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.profile.screens.LegacyProfileFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The legacy profile (NEW_PROFILE off) loads another member and follows, then unfollows them. */
@RunWith(RobolectricTestRunner::class)
class LegacyProfileFollowTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        // The screens and notices opened here stay with the app: closed for the next test.
        com.syrino.android.models.utils.ToastUtil.dismiss()
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.getInstance()?.enableDismiss(true)
        com.syrino.android.ui.dialogs.FullScreenContainerDialog.dismissIfShowing()
        server.stop()
        Config.setServerUrl(null)
    }

    private fun adaFollowsBen() = server.snapshot().getAsJsonArray("follows").map { it.asJsonObject }
        .any { it.get("follower_id").asLong == 101L && it.get("followed_id").asLong == 102L }

    @Test
    fun followAndUnfollowAnotherMemberFromTheirProfile() {
        signInAda()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = ProfileFragment.createForUser(102L)
        assertTrue("the seed network has no NEW_PROFILE flag", fragment is LegacyProfileFragment)
        FragmentNavigator.showFragment(fragment)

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
}

/** Taps the shown text [text] under [root] (its nearest clickable ancestor). */
internal fun clickText(root: View, text: String) {
    fun find(view: View): TextView? = when {
        !view.isShown -> null
        view is TextView && view.text?.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var target: View? = find(root) ?: throw AssertionError("\"$text\" is not shown: ${visibleTexts(root)}")
    while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
    (target ?: throw AssertionError("\"$text\" cannot be tapped")).performClick()
}
