/*
 * Seeds the server with a nonpaid internal bundle and a pending purchase of it by member 101, then
 * drives that purchase's plan page in Settings. openPlan opens it under "Pending plans", keeps the
 * root view and waits for the Status and Cancel rows. Rows are tapped by title on that root, and
 * each step waits for the front fragment to change. One test checks that viewing the status and
 * tapping Done leaves the purchase pending. The other cancels and checks that both the server
 * record and the plan page show it canceled.
 */
package com.syrino.android.features.onboarding.internal

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.TestApp
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragment
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragment
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.tapTitle
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Ada asked to join Garden Helpers (a nonpaid bundle of space 12) and waits on the hosts' approval.
 * Its plan page in Settings → Plans and Purchases → Pending plans runs the internal onboarding:
 * the Status row shows her membership status, Cancel cancels the request.
 */
@RunWith(RobolectricTestRunner::class)
class InternalMembershipProgressTest {
    /**
     * The seed edit appends to the bundles and purchases arrays; the purchase's bundle_id 36 ties
     * it to the bundle added here.
     */
    private val app = TestApp { seed ->
        seed.getAsJsonArray("bundles").add(JsonParser.parseString(
            """{"id": 36, "name": "Garden Helpers", "bundle_type": "internal", "space_id": 12, "nonpaid": true,
               "plans": [{"id": 3601, "amount": 0, "currency": "usd", "interval": null}]}""").asJsonObject)
        seed.getAsJsonArray("purchases").add(JsonParser.parseString(
            """{"id": 504, "member_id": 101, "bundle_id": 36, "name": "Garden Helpers", "status": "pending", "amount": 0,
               "currency": "usd", "interval": null, "gates_status": "pending_approval", "purchased_at": "2024-06-01T00:00:00Z"}""").asJsonObject)
    }

    @After
    fun stop() {
        // Closes any popups before stopping the app.
        closePopups()
        app.stop()
    }

    /**
     * Rereads purchase 504 from a fresh server snapshot on every call; first throws if it is gone.
     */
    private fun request(): JsonObject = app.server.snapshot().getAsJsonArray("purchases").map { it.asJsonObject }.first { it.get("id").asLong == 504L }

    /**
     * Set only by openPlan, so each test calls openPlan before using it.
     */
    private lateinit var root: android.view.View

    private fun openPlan() {
        root = app.openPurchase("Pending plans", "Garden Helpers")
        // Waits until the plan fragment is in front and both rows show; the assertion after it
        // repeats the row check with app.describe() as its failure message.
        app.idleUntil { app.front() is SettingsPlanFragment && "Status" in visibleTexts(root) && "Cancel" in visibleTexts(root) }
        assertTrue(app.describe(), "Status" in visibleTexts(root) && "Cancel" in visibleTexts(root))
    }

    @Test
    fun theStatusRowShowsTheRequestPendingAndDoneComesBack() {
        openPlan()
        tapTitle(root, "Status")
        app.idleUntil { app.front() is InternalMembershipStatusFragment && "Your request is pending" in visibleTexts(root) }
        assertTrue(app.describe(), "Your request is pending" in visibleTexts(root))

        tapTitle(root, "Done")
        app.idleUntil { app.front() is SettingsPlanFragment }
        assertTrue(app.describe(), app.front() is SettingsPlanFragment)
        // Viewing the status and leaving it does not change the request on the server.
        assertEquals("pending", request().get("status").asString)
    }

    @Test
    fun cancelEndsTheRequestAndThePlanPageShowsItCanceled() {
        openPlan()
        tapTitle(root, "Cancel")
        app.idleUntil { app.front() is InternalCancelProgressFragment && "Cancel your request to join Garden Helpers?" in visibleTexts(root) }
        // The confirmation screen's button is also titled Cancel, so this second tap confirms.
        tapTitle(root, "Cancel")

        // Waits for the server record first and then, separately, for the plan page to show
        // "Canceled".
        app.idleUntil { request().get("status").asString == "canceled" }
        assertEquals("canceled", request().get("status").asString)
        app.idleUntil { app.front() is SettingsPlanFragment && "Canceled" in visibleTexts(root) }
        assertTrue(app.describe(), app.front() is SettingsPlanFragment && "Canceled" in visibleTexts(root))
    }
}
