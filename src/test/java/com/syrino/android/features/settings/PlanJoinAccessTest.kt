package com.syrino.android.features.settings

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

/** Ada, outside Welcome, joins Garden Club (bundle 34, free, giving access to Welcome) on its page: she is stored a member of Welcome, which, opened from the drawer, offers no Join. */
@RunWith(RobolectricTestRunner::class)
class PlanJoinAccessTest {
    private val app = TestApp { seed ->
        seed.getAsJsonArray("space_memberships").removeAll { m -> m.asJsonObject.let { it.get("space_id").asLong == 11L && it.get("member_id").asLong == 101L } }
    }.also { Spaces.clearCache() }

    @After
    fun stop() = app.stop()

    private fun isMember() = app.server.snapshot().getAsJsonArray("space_memberships")
        .any { m -> m.asJsonObject.let { it.get("space_id").asLong == 11L && it.get("member_id").asLong == 101L } }

    @Test
    fun joiningAFreePlanMakesHerAMemberOfItsSpace() {
        val root = app.launchWith("https://syrino.app/spaces/1/bundles/34").window.decorView
        app.idleUntil { app.front() is BaseAboutPlanFragment<*> && "Confirm" in visibleTexts(root) }
        tapTitle(root, "Confirm")
        app.idleUntil { isMember() && FragmentNavigator.isMainFragmentShowing() }
        assertTrue(isMember())

        // Menu › Welcome: her space, no Join offered.
        app.settle()
        app.openDrawer(root)
        assertTrue(tapCompose(root, "Welcome"))
        val shown = { (FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? SolmeBexFragment)?.takeIf { it.currentSpaceId == 11L }?.view?.let(::visibleTexts).orEmpty() }
        app.idleUntil { "Welcome" in shown() && "members" in shown() }
        app.settle()
        assertFalse("shown: ${shown()}", "Join" in shown())
    }
}
