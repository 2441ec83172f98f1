package com.syrino.android.features.settings

import android.widget.Switch
import com.syrino.android.TestApp
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.payments.screens.InternalRalraZoFragment
import com.syrino.android.tapTitle
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.viewsOf
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A bundle's plan page (its link, as members arrive from a shared plan) shows its name, both plans' prices with buy buttons, and a price breakdown. */
@RunWith(RobolectricTestRunner::class)
class PlanPageTest {
    /** Ada's Garden Pro subscription (purchase 501) has ended, so its page offers the plans. */
    private val app = TestApp { seed ->
        seed.getAsJsonArray("purchases").map { it.asJsonObject }.filter { it.get("bundle_id").asLong == 31L }.forEach { it.addProperty("status", "canceled") }
    }

    @After
    fun stop() = app.stop()

    /** Launches Ada on Garden Pro's page (monthly or annual); waits for both prices. */
    private fun openGardenPro(): MainActivity = app.launchWith("https://syrino.app/spaces/1/bundles/31").also { activity ->
        app.idleUntil { app.front() is InternalRalraZoFragment && visibleTexts(activity.window.decorView).let { "Garden Pro" in it && it.any { t -> "$90.00" in t } } }
    }

    /** Waits for the refusal of an unpaid purchase and dismisses it. */
    private fun dismissRefusal(activity: MainActivity) {
        app.idleUntil { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().last()
        assertTrue("shown: ${dialog.shownTexts}", "Payment is required to join this bundle." in dialog.shownTexts)
        dialog.dismiss()
    }

    @Test
    fun planPageShowsPricesAndBuyButtons() {
        val activity = openGardenPro()
        val texts = visibleTexts(activity.window.decorView)

        assertTrue("shown: $texts", "Garden Pro" in texts)
        assertTrue("monthly price missing: $texts", texts.any { "$9.00" in it })
        assertTrue("annual price missing: $texts", texts.any { "$90.00" in it })
        assertTrue("no buy button: $texts", texts.any { it.startsWith("Subscribe") || it.startsWith("SUBSCRIBE") })
        assertTrue("no breakdown total: $texts", "Total" in texts)
    }

    /** A plan's own buy button, refused unpaid, shows its word again. */
    @Test
    fun refusedPurchaseGivesTheButtonItsWordBack() {
        val activity = openGardenPro()
        tapTitle(activity.window.decorView, "Subscribe · $90.00 / Annual")
        dismissRefusal(activity)
        app.idleUntil { "Subscribe · $90.00 / Annual" in visibleTexts(activity.window.decorView) }

        assertTrue(visibleTexts(activity.window.decorView).toString(), "Subscribe · $90.00 / Annual" in visibleTexts(activity.window.decorView))
    }

    /** The breakdown's Annual switch (app.dispatch3.CallbackDispatcher 26) shows the annual total; Confirm asks for the annual plan (refused unpaid). */
    @Test
    fun annualSwitchShowsTheAnnualPrice() {
        val activity = openGardenPro()
        assertTrue("$9.00 / Monthly" in visibleTexts(activity.window.decorView))
        viewsOf<Switch>(activity.window.decorView).single().performClick()
        app.idleUntil { "$90.00 / Annual" in visibleTexts(activity.window.decorView) }

        assertFalse(visibleTexts(activity.window.decorView).toString(), "$9.00 / Monthly" in visibleTexts(activity.window.decorView))
        assertEquals(3102L, (app.front() as InternalRalraZoFragment).selectedPlan.id)
        tapTitle(activity.window.decorView, "Confirm")
        dismissRefusal(activity)
    }
}
