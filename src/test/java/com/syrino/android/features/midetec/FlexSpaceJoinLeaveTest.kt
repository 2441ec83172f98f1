package com.syrino.android.features.midetec

import androidx.fragment.app.FragmentActivity
import com.syrino.android.TestApp
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.models.User
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.profile.clickText
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.tapCompose
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A flex space Ada is not in, opened from the drawer: "Join" on its screen makes her a member; its
 * personal settings' Leave ends it, and the space opened again offers Join.
 */
@RunWith(RobolectricTestRunner::class)
class FlexSpaceJoinLeaveTest {
    /** The stand-in, with Ada (101) not a member of Seed Swap (12). */
    private val app = TestApp { seed ->
        seed.getAsJsonArray("space_memberships").removeAll { m -> m.asJsonObject.let { it.get("space_id").asLong == 12L && it.get("member_id").asLong == 101L } }
    }.also {
        // A fresh start: no space cached by an earlier test (where Ada was in Seed Swap).
        Spaces.clearCache()
    }
    private var activity: FragmentActivity? = null

    @After
    fun stop() {
        activity?.supportFragmentManager?.fragments?.filterIsInstance<SmallDialog>()?.forEach { it.dismiss() }
        app.stop()
    }

    private fun isMember() = app.server.snapshot().getAsJsonArray("space_memberships")
        .any { m -> m.asJsonObject.let { it.get("space_id").asLong == 12L && it.get("member_id").asLong == 101L } }

    private fun dialog(): SmallDialog? = activity?.supportFragmentManager?.fragments?.filterIsInstance<SmallDialog>()?.lastOrNull { it.view != null }

    private val shown = { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? SolmeBexFragment }

    /** Menu › Seed Swap; asserts that its screen offers Join. */
    private fun openSeedSwap(root: android.view.View) {
        app.openDrawer(root)
        assertTrue(tapCompose(root, "Seed Swap"))
        var texts = emptyList<String>()
        app.idleUntil { texts = shown()?.takeIf { it.currentSpaceId == 12L }?.view?.let(::visibleTexts).orEmpty(); "Join" in texts }
        assertTrue("shown: $texts", "Seed Swap" in texts && "Join" in texts)
    }

    @Test
    fun joinFromTheSpaceScreenThenLeaveFromItsPersonalSettings() {
        val root = app.launchToLanding()
        activity = com.syrino.android.contexts.MBApplication.mainActivity
        openSeedSwap(root)

        val space = shown()!!
        // The start loads her record and sends the device's time zone back; that save answers with her
        // whole record as the server had it, which would undo a join answered before it: Join once
        // her record holds the saved zone and the start's calls have settled.
        app.idleUntil { User.current().guard.timeZone == TimeKeeper.getDeviceTimeZoneID() }
        app.settle()
        clickText(space.requireView(), "Join")
        app.idleUntil { isMember() && "Join" !in visibleTexts(space.requireView()) && User.current().isSolmeBexMember(12L) }
        assertTrue("dialog: ${dialog()?.shownTexts} shown: ${visibleTexts(space.requireView())}", isMember())
        assertFalse("shown: ${visibleTexts(space.requireView())}", "Join" in visibleTexts(space.requireView()))
        assertTrue(User.current().isSolmeBexMember(12L))

        // The screen loads the space again once joined; its menu then offers the member's settings.
        app.idleUntil { space.currentSpace.isMember }
        clickText(space.requireView(), "More options")
        app.idleUntil { dialog()?.shownTexts?.contains("Personal settings") == true }
        clickText(dialog()!!.requireView(), "Personal settings")
        app.idleUntil { FragmentNavigator.currentFragment is SpaceManagementFragment && FragmentNavigator.currentFragment?.view != null }
        val settings = FragmentNavigator.currentFragment as SpaceManagementFragment
        clickText(settings.requireView(), "Leave")
        app.idleUntil { dialog()?.shownTexts?.contains("Cancel") == true }
        clickText(dialog()!!.requireView(), "Leave")
        app.idleUntil { !isMember() && !User.current().isSolmeBexMember(12L) }
        assertFalse(isMember())
        // The app no longer counts her a member either (MemberActionConsumer 2).
        assertFalse(User.current().isSolmeBexMember(12L))

        // Opened again, the space (loaded again on leaving) offers Join, which is stored again.
        app.idleUntil { FragmentNavigator.isMainFragmentShowing() }
        openSeedSwap(root)
        clickText(shown()!!.requireView(), "Join")
        app.idleUntil { isMember() }
        assertTrue(isMember())
    }
}
