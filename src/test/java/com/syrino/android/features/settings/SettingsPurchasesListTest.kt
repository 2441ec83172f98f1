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

    @Test
    fun activeSubscriptionsListTheStandInsRecords() {
        app.openSettings()
        val root = app.frontWindow()
        idleUntil { "Plans and Purchases" in visibleTexts(root) }
        tapTitle(root, "Plans and Purchases")
        idleUntil { "Active Subscriptions" in visibleTexts(root) }
        tapTitle(root, "Active Subscriptions")
        idleUntil { (FragmentNavigator.currentFragment as? SettingsPurchasesListFragment)?.purchaseListAdapter?.items?.isNotEmpty() == true }

        val list = FragmentNavigator.currentFragment as SettingsPurchasesListFragment
        assertEquals(listOf(501L), list.purchaseListAdapter.items.map { it.id })
        var texts = emptyList<String>()
        idleUntil { texts = visibleTexts(root); texts.any { "Garden Pro" in it } }
        assertTrue("shown: $texts", texts.any { "Garden Pro" in it })
        assertTrue("the canceled plan is not active: $texts", texts.none { "Seed Library" in it })
    }
}
