/*
 * Edits the seed, then opens two bundle pages by link and follows each to its product list. The
 * edit adds bundle 36 as internal and nonpaid with a single zero-amount plan, and gives bundle 34
 * product_ids 11 and 12. The first test goes from bundle 36's page to its product list and taps
 * Join. It then waits until the server stores a paid purchase and the internal page is back in
 * front. The second opens bundle 34, which shows the external page, and checks only that its
 * product list opens.
 */
package com.syrino.android.features.settings

import com.google.gson.JsonParser
import com.syrino.android.TestApp
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.payments.screens.ExternalRalraZoFragment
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
 * Garden Club, an outside bundle, here of spaces 11 and 12: its page's "What's included" lists them.
 */
@RunWith(RobolectricTestRunner::class)
class ProductListJoinTest {
    /**
     * The "(2)" in the "What's included (2)" title the tests wait for follows from the two
     * product_ids given to each edited bundle.
     */
    private val app = TestApp { seed ->
        seed.getAsJsonArray("bundles").add(JsonParser.parseString(
            """{"id": 36, "network_id": 1, "name": "Garden Helpers", "bundle_type": "internal", "space_id": 12, "nonpaid": true,
               "product_ids": [12, 13], "plans": [{"id": 3601, "amount": 0, "currency": "usd", "interval": null}]}""").asJsonObject)
        // JsonObject.add replaces any product_ids that bundle 34 already had.
        seed.getAsJsonArray("bundles").map { it.asJsonObject }.single { it.get("id").asLong == 34L }.add("product_ids", JsonParser.parseString("[11, 12]"))
    }

    @After
    fun stop() {
        closePopups()
        app.stop()
    }

    /**
     * Requires status "paid", so a stored row for bundle 36 in any other state does not count as
     * joined.
     */
    private fun joined() = app.server.snapshot().getAsJsonArray("purchases").map { it.asJsonObject }
        .any { it.get("member_id").asLong == 101L && it.get("bundle_id").asLong == 36L && it.get("status").asString == "paid" }

    @Test
    fun joiningFromTheProductListTakesTheFreePlan() {
        val root = app.launchWith("https://syrino.app/spaces/1/bundles/36").window.decorView
        app.idleUntil { app.front() is InternalRalraZoFragment && "What's included (2)" in visibleTexts(root) }
        tapTitle(root, "What's included (2)")
        app.idleUntil { app.front() is ProductListPopup && "Join" in visibleTexts(root) }
        tapTitle(root, "Join")

        // Waiting on both keeps the asserts from running while the join is still being stored or
        // while the product list is still in front.
        app.idleUntil { joined() && app.front() is InternalRalraZoFragment }
        assertTrue(joined())
        assertTrue(app.describe(), app.front() is InternalRalraZoFragment)
    }

    @Test
    fun anOutsideBundlesPageListsWhatIsIncluded() {
        val root = app.launchWith("https://syrino.app/spaces/1/bundles/34").window.decorView
        app.idleUntil { app.front() is ExternalRalraZoFragment && "What's included (2)" in visibleTexts(root) }
        tapTitle(root, "What's included (2)")
        app.idleUntil { app.front() is ProductListPopup }
        assertTrue(app.describe(), app.front() is ProductListPopup)
    }
}
