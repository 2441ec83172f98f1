package com.syrino.android.features.invite

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.invite.screens.LevelDetailFragment
import com.syrino.android.features.invite.screens.ReferralUsersFragment
import com.syrino.android.features.profile.ProfileTestApp
import com.syrino.android.features.profile.clickText
import com.syrino.android.features.profile.tapBadge
import com.syrino.android.tapTitle
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The seed's network has the ambassador feature and two levels; Ada's one referral (Cleo) makes her
 * a Seedling. The ambassador link without a level opens the network's invite screen with Ada's
 * referral link; with a level, that level's page, whose "View referrals" lists the members Ada
 * referred. Her profile's ambassador badge opens the invite screen's ambassador card, whose reward
 * history lists each level's reward.
 */
@RunWith(RobolectricTestRunner::class)
class AmbassadorLinkTest {
    private val app = ProfileTestApp()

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

    @Test
    fun profileBadgeOpensTheAmbassadorCardAndItsRewardHistory() {
        val profile = app.openOwnProfile()
        app.idleUntil { "Ambassador" in app.frontTexts() }
        tapBadge(profile.requireView(), "Ambassador", 0)
        app.idleUntil { app.front() is InviteFragment && "1 referral" in app.frontTexts() }
        assertTrue(app.describe(), "Seedling" in app.frontTexts())

        val root = app.frontWindow()
        tapTitle(root, "1 referral")
        val rewards = listOf("Seedling: A packet of heirloom seeds (reached)", "Gardener: A free month of membership (not reached yet)")
        app.idleUntil { visibleTexts(root).containsAll(rewards) }
        assertTrue(visibleTexts(root).toString(), "Reward history" in visibleTexts(root) && visibleTexts(root).containsAll(rewards))
    }
}
