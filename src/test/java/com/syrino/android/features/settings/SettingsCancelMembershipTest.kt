/*
 * Makes bundle 31 external in the seed, then walks from its purchase row to its plan and on into
 * the cancel screen. The test checks that the cancel button model stays disabled until the
 * acknowledgement row is tapped. It then taps Cancel Subscription again and waits until purchase
 * 501's stored status becomes canceled. tap always acts on the current fragment's view, so the
 * same title is resolved on whichever screen is in front.
 */
package com.syrino.android.features.settings

import com.syrino.android.TestApp
import com.syrino.android.tapTitle
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.frontTexts
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings → Plans and Purchases → Active Subscriptions → "Garden Pro" sold as a membership (an
 * external bundle): its Cancel Subscription waits for the member to confirm losing access.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsCancelMembershipTest {
    /**
     * Only bundle 31's bundle_type changes; its purchase 501 is left as seeded, which is why it is
     * listed under Active Subscriptions.
     */
    private val app = TestApp(edit = { seed ->
        seed.getAsJsonArray("bundles").map { it.asJsonObject }.first { it.get("id").asLong == 31L }.addProperty("bundle_type", "external")
    })

    @After
    fun stop() = app.stop()

    /**
     * first throws if purchase 501 is missing, which fails the test.
     */
    private fun status() = app.server.snapshot().getAsJsonArray("purchases").map { it.asJsonObject }.first { it.get("id").asLong == 501L }.get("status").asString

    @Test
    fun cancellingWaitsForTheConfirmation() {
        app.openPurchase("Active Subscriptions", "Garden Pro")
        idleUntil { FragmentNavigator.currentFragment is SettingsPlanFragment && "Cancel Subscription" in frontTexts() }
        tap("Cancel Subscription")
        idleUntil { FragmentNavigator.currentFragment is SettingsCancelFragment && "I understand that I will lose access." in frontTexts() }

        val screen = FragmentNavigator.currentFragment as SettingsCancelFragment
        // Reads the button's model rather than the view, so the check does not depend on how the
        // button is drawn.
        assertFalse(screen.cancelSubscriptionButtonModel.isEnabled)
        tap("I understand that I will lose access.")
        // No wait comes between the tap and this check, so the button must be enabled as a direct
        // result of the tap.
        assertTrue(screen.cancelSubscriptionButtonModel.isEnabled)
        // The same title as before, but now tapped on the cancel screen rather than on the plan
        // screen.
        tap("Cancel Subscription")

        idleUntil { status() == "canceled" }
        assertEquals("canceled", status())
    }

    private fun tap(title: String) = tapTitle(FragmentNavigator.currentFragment!!.requireView(), title)
}
