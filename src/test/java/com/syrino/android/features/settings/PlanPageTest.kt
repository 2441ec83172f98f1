package com.syrino.android.features.settings

import com.syrino.android.TestApp
import com.syrino.android.features.payments.screens.InternalRalraZoFragment
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A bundle's plan page (its link, as members arrive from a shared plan) shows its name, both plans' prices with buy buttons, and a price breakdown. */
@RunWith(RobolectricTestRunner::class)
class PlanPageTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    @Test
    fun planPageShowsPricesAndBuyButtons() {
        val activity = app.launchWith("https://syrino.app/spaces/1/bundles/31")
        var texts = emptyList<String>()
        app.idleUntil { texts = visibleTexts(activity.window.decorView); app.front() is InternalRalraZoFragment && "Garden Pro" in texts && texts.any { "$90.00" in it } }

        assertTrue("shown: $texts", "Garden Pro" in texts)
        assertTrue("monthly price missing: $texts", texts.any { "$9.00" in it })
        assertTrue("annual price missing: $texts", texts.any { "$90.00" in it })
        assertTrue("no buy button: $texts", texts.any { it.startsWith("Subscribe") || it.startsWith("SUBSCRIBE") })
        assertTrue("no breakdown total: $texts", "Total" in texts)
    }
}
