/*
 * Checks the Plans and Purchases summary and its full past-subscriptions list. The seed edit adds
 * three canceled yearly purchases to member 101, so the past category holds four. The summary must
 * show only three of them and then "View More". View More opens `SettingsPurchasesListFragment`
 * with all four in order. Tapping a row opens `SettingsPlanFragment` for that purchase's bundle.
 * `openSummary` is shared navigation, and both tests read visible texts from the window root.
 */
package com.syrino.android.features.settings

import com.google.gson.JsonParser
import com.syrino.android.TestApp
import com.syrino.android.tapTitle
import android.view.View
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Settings → Plans and Purchases: the payments summary (ViewActionConsumer kind 24) shows each of the
 * member's purchase categories from the stand-in with its first three records; View More opens the
 * whole category's list, whose rows open their plans.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsPurchasesListTest {
    // Three more canceled years of the seed library than the seed gives Ada: four past subscriptions.
    private val app = TestApp { seed ->
        listOf(511 to 2022, 512 to 2021, 513 to 2020).forEach { (id, year) ->
            seed.getAsJsonArray("purchases").add(JsonParser.parseString(
                """{"id": $id, "member_id": 101, "bundle_id": 32, "name": "Seed Library ($year)", "status": "canceled", "amount": 4900,
                   "currency": "usd", "interval": "year", "next_charge_at": null, "purchased_at": "$year-03-01T00:00:00Z"}""").asJsonObject)
        }
    }

    @After
    fun stopServer() = app.stop()

    /** Opens Settings → Plans and Purchases; returns the window's root view. */
    private fun openSummary(): View {
        app.openSettings()
        val root = app.frontWindow()
        idleUntil { "Plans and Purchases" in visibleTexts(root) }
        tapTitle(root, "Plans and Purchases")
        // Waits for the last category heading, so all sections have loaded before texts are read.
        idleUntil { FragmentNavigator.currentFragment is SettingsPurchasesFragment && "Past Subscriptions" in visibleTexts(root) }
        return root
    }

    @Test
    fun theSummaryShowsEachCategorysFirstRecords() {
        val texts = visibleTexts(openSummary())

        // Amounts are in cents: 900 shows as "$9.00 / month". Past Subscriptions lists the first
        // three of the four purchases (2023, 2022, 2021) and leaves 2020 behind View More.
        // `dropWhile` discards the header texts shown before "Next Charge".
        assertEquals(listOf("Next Charge", "\$9.00 / month", "Upcoming Charges", "Garden Pro · \$9.00", "Active Subscriptions", "Garden Pro",
            "One-Time Purchases", "Composting Guide", "Past Subscriptions", "Seed Library (2023)", "Seed Library (2022)", "Seed Library (2021)", "View More"),
            texts.dropWhile { it != "Next Charge" })
    }

    @Test
    fun viewMoreListsTheWholeCategoryAndARowOpensItsPlan() {
        val root = openSummary()
        tapTitle(root, "View More")
        var texts = emptyList<String>()
        // The predicate stores the texts it checks, so the assertions below use the same snapshot
        // that satisfied the wait.
        idleUntil { texts = visibleTexts(root); FragmentNavigator.currentFragment is SettingsPurchasesListFragment && "Seed Library (2020)" in texts }

        val list = FragmentNavigator.currentFragment as SettingsPurchasesListFragment
        // Purchase 502 followed by the three added purchases, in descending year order.
        assertEquals(listOf(502L, 511L, 512L, 513L), list.purchaseListAdapter.items.map { it.id })
        // 4900 cents on a yearly interval shows as "$49.00 / year", followed by the status.
        assertTrue("shown: $texts", "\$49.00 / year · canceled" in texts)
        assertTrue("the active plan is not past: $texts", texts.none { "Garden Pro" in it })

        tapTitle(root, "Seed Library (2020)")
        idleUntil { FragmentNavigator.currentFragment is SettingsPlanFragment }
        // 32 is the `bundle_id` given to the added purchases, so the row opened its own plan.
        assertEquals(32L, (FragmentNavigator.currentFragment as? SettingsPlanFragment)?.bundle?.id)
    }
}
