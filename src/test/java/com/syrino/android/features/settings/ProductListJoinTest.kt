package com.syrino.android.features.settings

import com.google.gson.JsonParser
import com.syrino.android.TestApp
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.payments.screens.InternalRalraZoFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.tapTitle
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Garden Helpers, a bundle of spaces 12 and 13 that costs nothing: its list of products offers
 * Join, which takes the plan through the internal onboarding and comes back to the bundle's page.
 */
@RunWith(RobolectricTestRunner::class)
class ProductListJoinTest {
    private val app = TestApp { seed ->
        seed.getAsJsonArray("bundles").add(JsonParser.parseString(
            """{"id": 36, "network_id": 1, "name": "Garden Helpers", "bundle_type": "internal", "space_id": 12, "nonpaid": true,
               "product_ids": [12, 13], "plans": [{"id": 3601, "amount": 0, "currency": "usd", "interval": null}]}""").asJsonObject)
    }

    @After
    fun stop() {
        closePopups()
        app.stop()
    }

    private fun joined() = app.server.snapshot().getAsJsonArray("purchases").map { it.asJsonObject }
        .any { it.get("member_id").asLong == 101L && it.get("bundle_id").asLong == 36L && it.get("status").asString == "paid" }

    @Test
    fun joiningFromTheProductListTakesTheFreePlan() {
        val root = app.launchWith("https://syrino.app/spaces/1/bundles/36").window.decorView
        app.idleUntil { app.front() is InternalRalraZoFragment && "What's included (2)" in visibleTexts(root) }
        tapTitle(root, "What's included (2)")
        app.idleUntil { app.front() is ProductListPopup && "Join" in visibleTexts(root) }
        tapTitle(root, "Join")

        app.idleUntil { joined() && app.front() is InternalRalraZoFragment }
        assertTrue(joined())
        assertTrue(app.describe(), app.front() is InternalRalraZoFragment)
    }
}
