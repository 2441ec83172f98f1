/*
 * Checks settings rows that lead out of the settings screens. Report-a-problem must start an
 * intent for the seed's report link. Network Terms and Terms of Use must open their URLs through
 * `WebUiLauncher`. On an SSO network, Update Email must load the member's SSO profile page. A
 * space switch on the notifications screen must be stored on the server. A space listed under a
 * plan must open that space. Each test builds its own `TestApp` with a seed edit through `start`.
 * `stop` closes dialogs, toasts and popups before stopping the harness.
 */
package com.syrino.android.features.settings

import com.google.gson.JsonObject
import com.syrino.android.TestApp
import com.syrino.android.tapToSettings
import com.syrino.android.tapTitle
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.chat.frontTexts
import com.syrino.android.features.settings.fragments.SettingsInfoFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.settings.fragments.SettingsProductsFragment
import com.syrino.android.features.profile.screens.SSOProfileDialog
import com.syrino.android.features.settings.fragments.SettingsUpdateEmailFragment
import com.syrino.android.features.webui.WebUiLauncher
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Settings rows that run through the merged settings classes: Feedback and Info offers support
 * (ActionTitleConsumer kind 4), Info opens the network's own terms (SettingsClickConsumer kind 13)
 * and the terms of use (kind 14); on an SSO network, Account → Update
 * Email opens the member's SSO profile (kind 4); a plan's "Provides access to" list opens a space of
 * the plan (kind 23). A switch row (SettingsEventConsumer kind 0) of the notifications screen saves
 * its space's setting.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJoinedRowsTest {
    /**
     * `lateinit` because each test creates the harness in `start` with its own seed edit; reading
     * it before `start` throws.
     */
    private lateinit var app: TestApp
    /**
     * A getter, so it always reads the server of the harness `start` last assigned.
     */
    private val server get() = app.server
    private lateinit var activity: FragmentActivity

    /** Launches the app as Ada on the seed changed by [edit] and opens Settings from her profile. */
    private fun start(edit: (JsonObject) -> Unit = {}) {
        // The seed edit runs while the harness is built, so its changes are present before the app
        // launches.
        app = TestApp(edit = edit)
        activity = app.launchWith()
        // Ends on the settings root reached from the member's profile, which every test here
        // starts from.
        tapToSettings()
    }

    @After
    fun stop() {
        // SSO dialogs are closed with `dismissWithoutSync` before the generic dialogs, so no SSO
        // dialog is left attached when the harness stops.
        activity.supportFragmentManager.fragments.filterIsInstance<SSOProfileDialog>().forEach { SSOProfileDialog.dismissWithoutSync(it) }
        activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().forEach { it.dismiss() }
        ToastUtil.dismiss()
        closePopups()
        app.stop()
    }

    @Test
    fun feedbackAndInfoRowsOpenSupportTheNetworkTermsAndTheTermsOfUse() {
        lateinit var seed: JsonObject
        // The lambda keeps the seed for the reads below and adds a network terms URL to the first
        // network.
        start { seed = it; it.getAsJsonArray("networks")[0].asJsonObject.addProperty("external_terms_url", "https://garden.example.com/terms") }
        // Read from the seed rather than hard-coded, so the assertion follows whatever the seed
        // configures.
        val termsOfUse = seed.getAsJsonObject("configuration").get("terms_of_use_link").asString

        idleUntil { "Feedback and Info" in frontTexts() }
        tap("Feedback and Info")
        idleUntil { "Info" in frontTexts() }
        // The support row (ActionTitleConsumer kind 4): without support chat, the report-problem page.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        tap("Report a problem")
        val reportProblem = seed.getAsJsonObject("configuration").get("report_problem_link").asString
        // The report link arrives as the started intent's data URI; a null intent or URI makes the
        // comparison fail rather than throw.
        assertEquals(reportProblem, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.data?.toString())
        tap("Info")
        idleUntil { FragmentNavigator.currentFragment is SettingsInfoFragment && "Network Terms" in frontTexts() }
        tap("Network Terms")
        // The URL must be the one added to the seed, showing the row uses the network's own terms
        // field.
        assertEquals("https://garden.example.com/terms", WebUiLauncher.lastOpenedUrl)
        tap("Terms of Use")
        assertEquals(termsOfUse, WebUiLauncher.lastOpenedUrl)
    }

    @Test
    fun onAnSsoNetworkUpdateEmailOpensTheMembersSsoProfile() {
        start { seed ->
            seed.getAsJsonArray("networks")[0].asJsonObject.addProperty("is_sso", true)
            // `single` fails the edit if member 101 is missing or listed twice.
            seed.getAsJsonArray("members").map { it.asJsonObject }.single { it.get("id").asLong == 101L }
                .addProperty("sso_profile_url", "https://sso.example.com/profile/ada")
        }

        idleUntil { "Account" in frontTexts() }
        // Taps "Update Email" twice: first the row on the Account screen, then the same-titled row
        // on the update-email screen.
        tap("Account")
        idleUntil { "Update Email" in frontTexts() }
        tap("Update Email")
        idleUntil { FragmentNavigator.currentFragment is SettingsUpdateEmailFragment && "Update Email" in frontTexts() }
        tap("Update Email")

        var dialog: SSOProfileDialog? = null
        // Waits for a dialog whose view exists, because `requireView` below would throw before it
        // is created; the predicate stores the match as it checks it.
        idleUntil { dialog = activity.supportFragmentManager.fragments.filterIsInstance<SSOProfileDialog>().firstOrNull { it.view != null }; dialog != null }
        val webView = dialog!!.requireView().findViewById<WebView>(R.id.sso_web_view)
        assertEquals("https://sso.example.com/profile/ada", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aSpaceSwitchOfTheNotificationsScreenIsSaved() {
        start()
        idleUntil { "Notifications" in frontTexts() }
        tap("Notifications")
        idleUntil { "Network Notifications" in frontTexts() }
        tap("Network Notifications")
        idleUntil { FragmentNavigator.currentFragment is SettingsNotificationsFragment && "Seed Swap" in frontTexts() }
        // Tapping the row flips its switch, so a switch that starts on is stored as off.
        tap("Seed Swap")

        // Re-reads the snapshot on each call; the safe calls cover the array not existing until
        // the first save.
        val stored = { server.snapshot().getAsJsonArray("space_notification_settings")?.map { it.asJsonObject }
            ?.firstOrNull { it.get("member_id").asLong == 101L && it.get("space_id").asLong == 12L } }
        idleUntil { stored() != null }
        // Comparing against `false` with `assertEquals` reports a missing field as null instead of
        // letting it pass.
        assertEquals(false, stored()?.get("enabled")?.asBoolean)
    }

    @Test
    fun aSpaceOfThePlanOpensFromItsProductList() {
        start()
        idleUntil { "Plans and Purchases" in frontTexts() }
        tap("Plans and Purchases")
        idleUntil { "Active Subscriptions" in frontTexts() && "Garden Pro" in frontTexts() }
        tap("Garden Pro")
        // The plan's product list is reached through its space count row.
        idleUntil { "2 spaces" in frontTexts() }
        tap("2 spaces")
        idleUntil { FragmentNavigator.currentFragment is SettingsProductsFragment && "Seed Swap" in frontTexts() }
        tap("Seed Swap")

        // Space 12 is the space of the tapped row; `lastSpaceDestination` records where navigation
        // last went.
        idleUntil { FragmentNavigator.lastSpaceDestination?.space?.id == 12L }
        assertEquals(12L, FragmentNavigator.lastSpaceDestination?.space?.id)
        // The product list must no longer be in front, so the tap actually navigated away.
        assertFalse("front: ${FragmentNavigator.currentFragment}", FragmentNavigator.currentFragment is SettingsProductsFragment)
    }

    /** Taps the front screen's (last shown) view titled [title]. */
    private fun tap(title: String) = tapTitle(FragmentNavigator.currentFragment!!.requireView(), title)
}
