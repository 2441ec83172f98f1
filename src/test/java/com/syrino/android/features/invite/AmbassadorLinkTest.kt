package com.syrino.android.features.invite

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.invite.screens.ReferralUsersFragment
import com.syrino.android.features.profile.clickText
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The ambassador link of a network with the ambassador feature: without a level it opens the
 * network's invite screen with Ada's referral link; with a level, that level's page, whose
 * "View referrals" lists the members Ada referred (Cleo).
 */
@RunWith(RobolectricTestRunner::class)
class AmbassadorLinkTest {
    /** The stand-in, with the ambassador feature and one ambassador level on network 1. */
    private val app = TestApp("ambassador") { seed ->
        seed.getAsJsonArray("networks")[0].asJsonObject.add("ambassador_levels", JsonArray().apply {
            add(JsonObject().apply { addProperty("id", 1); addProperty("name", "Seedling"); addProperty("referrals_required", 1) })
        })
    }

    @After
    fun stop() = app.stop()

    @Test
    fun ambassadorLinkShowsTheReferralLinkAndTheReferredMembers() {
        app.launchWith("https://syrino.app/spaces/1/ambassador")

        val link = "https://syrino.app/invite/1?referrer=101"
        app.idleUntil { app.front() is InviteFragment && link in app.frontTexts() }
        assertTrue(app.describe(), app.front() is InviteFragment && link in app.frontTexts())
        // The ambassador card counts Ada's one referral (Cleo).
        app.idleUntil { "1 referral" in app.frontTexts() }
        assertTrue(app.describe(), "1 referral" in app.frontTexts())

        DeepLinkManager.handleLink("https://syrino.app/spaces/1/ambassador?level_id=1", true)
        app.idleUntil { app.front() is LevelDetailFragment && link in app.frontTexts() }
        assertTrue(app.describe(), "Seedling" in app.frontTexts() && link in app.frontTexts())

        clickText(FragmentNavigator.currentFragment!!.requireView(), "View referrals")
        app.idleUntil { app.front() is ReferralUsersFragment && "Cleo Reed" in app.frontTexts() }
        assertTrue(app.describe(), "Cleo Reed" in app.frontTexts())
        assertTrue(app.frontTexts().toString(), "Ben Fern" !in app.frontTexts())
    }
}
