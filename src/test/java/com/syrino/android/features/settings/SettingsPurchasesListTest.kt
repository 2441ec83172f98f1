package com.syrino.android.features.settings

import com.syrino.android.TestApp
import com.syrino.android.tapTitle
import android.view.View
import android.widget.TextView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings → Plans and Purchases → a category lists the member's purchase records from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsPurchasesListTest {
    private val app = TestApp()
    private val server get() = app.server

    @After
    fun stopServer() = app.stop()

    /** Opens Settings → Plans and Purchases → [list]; returns the window's root view. */
    private fun openList(list: String): View {
        app.openSettings()
        val root = app.frontWindow()
        idleUntil { "Plans and Purchases" in visibleTexts(root) }
        tapTitle(root, "Plans and Purchases")
        idleUntil { list in visibleTexts(root) }
        tapTitle(root, list)
        return root
    }

    @Test
    fun activeSubscriptionsListTheStandInsRecords() {
        val root = openList("Active Subscriptions")
        idleUntil { (FragmentNavigator.currentFragment as? SettingsPurchasesListFragment)?.purchaseListAdapter?.items?.isNotEmpty() == true }

        val list = FragmentNavigator.currentFragment as SettingsPurchasesListFragment
        assertEquals(listOf(501L), list.purchaseListAdapter.items.map { it.id })
        var texts = emptyList<String>()
        idleUntil { texts = visibleTexts(root); texts.any { "Garden Pro" in it } }
        assertTrue("shown: $texts", texts.any { "Garden Pro" in it })
        assertTrue("the canceled plan is not active: $texts", texts.none { "Seed Library" in it })
    }

    @Test
    fun pastSubscriptionsListTheCanceledPlanWithItsPrice() {
        val root = openList("Past Subscriptions")
        var texts = emptyList<String>()
        idleUntil { texts = visibleTexts(root); "Seed Library (2023)" in texts }

        assertTrue("shown: $texts", "\$49.00 / year · canceled" in texts)
        assertTrue("the active plan is not past: $texts", texts.none { "Garden Pro" in it })
    }
}
