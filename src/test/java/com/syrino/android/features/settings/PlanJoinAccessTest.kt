package com.syrino.android.features.settings

import android.view.View
import com.syrino.android.TestApp
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.tapCompose
import com.syrino.android.tapTitle
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Ada, outside Welcome (which offers Join), joins Garden Club (bundle 34, free, giving access to Welcome) on its page: she is stored a member of Welcome, which, opened from the drawer, offers no Join. */
@RunWith(RobolectricTestRunner::class)
class PlanJoinAccessTest {
    private val app = TestApp { seed ->
        seed.getAsJsonArray("space_memberships").removeAll { m -> m.asJsonObject.let { it.get("space_id").asLong == 11L && it.get("member_id").asLong == 101L } }
    }.also { Spaces.clearCache() }

    @After
    fun stop() = app.stop()

    private fun isMember() = app.server.snapshot().getAsJsonArray("space_memberships")
        .any { m -> m.asJsonObject.let { it.get("space_id").asLong == 11L && it.get("member_id").asLong == 101L } }

    private fun shown() = (FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? SolmeBexFragment)
        ?.takeIf { it.currentSpaceId == 11L }?.view?.let(::visibleTexts).orEmpty()

    /** Menu › Welcome, once its header shows. */
    private fun openWelcome(root: View) {
        app.settle()
        app.openDrawer(root)
        assertTrue(tapCompose(root, "Welcome"))
        app.idleUntil { "Welcome" in shown() && "members" in shown() }
        app.settle()
    }

    @Test
    fun joiningAFreePlanMakesHerAMemberOfItsSpace() {
        // Welcome, seen while she is outside it, offers Join.
        openWelcome(app.launchToLanding())
        assertTrue("shown: ${shown()}", "Join" in shown())

        val root = app.openLink("https://syrino.app/spaces/1/bundles/34").window.decorView
        app.idleUntil { app.front() is BaseAboutPlanFragment<*> && "Confirm" in visibleTexts(root) }
        tapTitle(root, "Confirm")
        app.idleUntil { isMember() && FragmentNavigator.isMainFragmentShowing() }
        assertTrue(isMember())

        // Menu › Welcome again: her space, no Join offered.
        openWelcome(root)
        assertFalse("shown: ${shown()}", "Join" in shown())
    }
}
