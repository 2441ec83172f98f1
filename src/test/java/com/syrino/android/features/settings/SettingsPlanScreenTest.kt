/*
 * Checks the plan page of purchase 501, opened through Plans and Purchases, then Active
 * Subscriptions, then its row. Switching to annual billing must show the "payment required"
 * dialog. The purchase must stay monthly, active and at amount 900 on the server. Cancelling must
 * set the purchase's status to "canceled" and return to the plan page. `start` launches the app
 * before each test, and `stop` closes dialogs, toasts and popups before stopping the harness.
 */
package com.syrino.android.features.settings

import com.syrino.android.TestApp
import com.syrino.android.tapToSettings
import com.syrino.android.tapTitle
import androidx.fragment.app.FragmentActivity
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.chat.frontTexts
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings → Plans and Purchases → Active Subscriptions → "Garden Pro" (the member's monthly
 * subscription): switching to the annual plan is refused unpaid and changes nothing; cancelling
 * ends the subscription on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsPlanScreenTest {
    private val app = TestApp()
    private val server get() = app.server
    /**
     * `lateinit` because it is set in the `Before` hook, which runs before each test.
     */
    private lateinit var activity: FragmentActivity

    @Before
    fun start() {
        activity = app.launchWith()
    }

    @After
    fun stop() {
        activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().forEach { it.dismiss() }
        ToastUtil.dismiss()
        closePopups()
        app.stop()
    }

    /**
     * Re-reads the server snapshot on each call so checks see the current state; `first` throws if
     * purchase 501 is gone.
     */
    private fun gardenPro() = server.snapshot().getAsJsonArray("purchases").map { it.asJsonObject }.first { it.get("id").asLong == 501L }

    /** Opens the purchased plan page of Garden Pro the way the settings rows lead to it. */
    private fun openGardenPro() {
        tapToSettings()
        idleUntil { "Plans and Purchases" in frontTexts() }
        tap("Plans and Purchases")
        idleUntil { "Active Subscriptions" in frontTexts() && "Garden Pro" in frontTexts() }
        tap("Garden Pro")
        // The plan page is ready once its cancel row shows, which every test here taps or relies
        // on.
        idleUntil { FragmentNavigator.currentFragment is SettingsPlanFragment && "Cancel Subscription" in frontTexts() }
        assertTrue("shown: ${frontTexts()}", "Cancel Subscription" in frontTexts())
    }

    @Test
    fun switchingToTheAnnualPlanIsRefusedUnpaid() {
        openGardenPro()
        // Only the start of the switch button's text is fixed, so the first shown text beginning
        // "Switch to" is tapped.
        tap(frontTexts().first { it.startsWith("Switch to") })
        idleUntil { FragmentNavigator.currentFragment is SettingsPlanToggleFragment && "Switch Subscription" in frontTexts() }
        // Matched by its ending because the prompt's opening words are not fixed.
        assertTrue("shown: ${frontTexts()}", frontTexts().any { it.endsWith("now. Switch to annual billing?") })
        tap("Switch Subscription")

        idleUntil { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        // `last` takes the most recently added small dialog if more than one is open.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().last()
        assertTrue("shown: ${dialog.shownTexts}", "Payment is required to change this plan." in dialog.shownTexts)
        // Interval "month", amount 900 and status "active" all unchanged show the refused switch
        // left the purchase as it was.
        assertEquals("month", gardenPro().get("interval").asString)
        assertEquals(900L, gardenPro().get("amount").asLong)
        assertEquals("active", gardenPro().get("status").asString)
    }

    @Test
    fun cancellingTheSubscriptionEndsIt() {
        openGardenPro()
        // The first tap opens the cancel screen; the second taps the same-titled confirm button
        // there.
        tap("Cancel Subscription")
        idleUntil { FragmentNavigator.currentFragment is SettingsCancelFragment && "Cancel Subscription" in frontTexts() }
        tap("Cancel Subscription")

        idleUntil { gardenPro().get("status").asString == "canceled" }
        assertEquals("canceled", gardenPro().get("status").asString)
        // After cancelling, the app returns to the plan page.
        idleUntil { FragmentNavigator.currentFragment is SettingsPlanFragment }
        assertTrue(FragmentNavigator.currentFragment is SettingsPlanFragment)
    }

    /** Taps the front screen's (last shown) view titled [title]. */
    private fun tap(title: String) = tapTitle(FragmentNavigator.currentFragment!!.requireView(), title)
}
