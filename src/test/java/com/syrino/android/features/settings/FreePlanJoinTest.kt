/*
 * Drives bundle 34's links through a launched app and checks both the screens and the server's
 * stored snapshot. One test taps Confirm on the plan page, waits until a purchase row for member
 * 101 and bundle 34 is stored and the page has left the front, then reopens the same link and
 * expects it shown as held. The other opens the products link and waits for the product list popup
 * to show a product. closePopups runs before app.stop so no popup outlives a test.
 */
package com.syrino.android.features.settings

import com.syrino.android.TestApp
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.tapTitle
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Garden Club (bundle 34), a plan that costs nothing, from its links: its page joins it; its products link lists what it gives. */
@RunWith(RobolectricTestRunner::class)
class FreePlanJoinTest {
    private val app = TestApp()

    @After
    fun stop() {
        closePopups()
        app.stop()
    }

    /**
     * True once any stored purchase pairs member 101 with bundle 34. Status is not checked, so a
     * row in any state counts as joined.
     */
    private fun joined() = app.server.snapshot().getAsJsonArray("purchases").map { it.asJsonObject }
        .any { it.get("member_id").asLong == 101L && it.get("bundle_id").asLong == 34L }

    @Test
    fun confirmOnThePlanPageJoinsAndLeavesThePage() {
        val root = app.launchWith("https://syrino.app/spaces/1/bundles/34").window.decorView
        // Confirm is tapped only once the plan page is in front and the word is visible, since the
        // page can be in front before its buttons are drawn.
        app.idleUntil { app.front() is BaseAboutPlanFragment<*> && "Confirm" in visibleTexts(root) }
        tapTitle(root, "Confirm")

        // Waiting on both conditions keeps the toast and front-screen asserts from running while
        // the join or the navigation away is still in progress.
        app.idleUntil { joined() && app.front() !is BaseAboutPlanFragment<*> }
        assertTrue(joined())
        assertTrue(app.describe(), app.front() !is BaseAboutPlanFragment<*>)
        assertEquals("You just joined Garden Club!", ToastUtil.currentText)
        // Its link again: the page shows it held and offers no purchase.
        val again = app.openLink("https://syrino.app/spaces/1/bundles/34").window.decorView
        app.idleUntil { app.front() is BaseAboutPlanFragment<*> && "Already Purchased" in visibleTexts(again) }
        // All three texts are read from the same visibleTexts call, so they describe one moment of
        // the reopened page.
        assertTrue(app.describe(), visibleTexts(again).let { "Already Purchased" in it && "Confirm" !in it && "Join for free" !in it })
    }

    @Test
    fun productsLinkListsTheBundlesProducts() {
        val root = app.launchWith("https://syrino.app/spaces/1/bundles/34/products").window.decorView
        app.idleUntil { app.front() is ProductListPopup && "Welcome" in visibleTexts(root) }
        assertTrue(app.describe(), app.front() is ProductListPopup && "Welcome" in visibleTexts(root))
    }
}
