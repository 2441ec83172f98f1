package com.syrino.android.features.web3

import com.google.gson.JsonParser
import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.screens.InternalRalraZoFragment
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment
import com.syrino.android.tapTitle
import com.syrino.android.tapToSettings
import com.syrino.android.ui.dialogs.SmallDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The seed's token-gated plan (Heirloom Circle in Welcome) from its page: Join goes through the
 * wallet pages (pick Ada's linked MetaMask wallet, confirm), which buy it with that wallet; the
 * purchase is listed under Token Gated with its wallet. A wallet no longer linked is refused.
 * With network 1's first plan (Garden Club's) made token gated, joining Token Circle (nonpaid, its
 * plan token gated) from its list of spaces runs the internal onboarding through the wallet pages.
 */
@RunWith(RobolectricTestRunner::class)
class TokenGatedPlanTest {
    private val address = "0x1111111111111111111111111111111111111111"
    private val short = "0x1111…1111"
    private val app = TestApp { seed ->
        seed.add("wallets", JsonParser.parseString("""[{"id": 1, "member_id": 101, "address": "$address", "provider": "metamask",
            "name": "MetaMask", "created_at": "2024-01-01T00:00:00Z"}]"""))
        seed.getAsJsonArray("bundles").map { it.asJsonObject }.single { it.get("id").asLong == 34L }.apply {
            addProperty("nonpaid", false)
            getAsJsonArray("plans")[0].asJsonObject.addProperty("token_gated", true)
        }
        seed.getAsJsonArray("bundles").add(JsonParser.parseString(
            """{"id": 40, "network_id": 1, "name": "Token Circle", "currency": "usd", "bundle_type": "internal", "space_id": 11, "product_ids": [11, 12],
               "nonpaid": true, "plans": [{"id": 4001, "name": "Token", "amount": 0, "currency": "usd", "interval": null, "token_gated": true}]}"""))
    }

    private fun dialogs() = MBApplication.mainActivity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>()

    @After
    fun stop() {
        dialogs().forEach { it.dismiss() }
        app.stop()
    }

    private fun purchases(bundleId: Long = 41L) = app.server.snapshot().getAsJsonArray("purchases").map { it.asJsonObject }.filter { it.get("bundle_id").asLong == bundleId }

    /** Opens the plan's page, taps Join for free, picks Ada's wallet and goes Next to the confirmation. */
    private fun toConfirmation() {
        app.launchWith("https://syrino.app/spaces/1/bundles/41")
        app.idleUntil { "Token required" in app.frontTexts() && "Join for free" in app.frontTexts() }
        tapTitle(app.frontWindow(), "Join for free")
        app.idleUntil { app.front() is LegacyInternalSelectWalletFragment && short in app.frontTexts() }
        tapTitle(app.frontWindow(), short)
        tapTitle(app.frontWindow(), "Next")
        app.idleUntil { app.front() is LegacyInternalWalletConfirmationFragment && "Join with this wallet" in app.frontTexts() }
    }

    @Test
    fun thePickedWalletBuysThePlanAndSettingsListsIt() {
        toConfirmation()
        tapTitle(app.frontWindow(), "Join with this wallet")
        app.idleUntil { purchases().isNotEmpty() && app.front() !is LegacyInternalWalletConfirmationFragment && app.front() !is LegacyInternalSelectWalletFragment }
        assertEquals(listOf("token_gated" to address), purchases().map { it.get("category").asString to it.get("wallet_address").asString })

        tapToSettings()
        tapTitle(app.frontWindow(), "Plans and Purchases")
        app.idleUntil { app.frontTexts().dropWhile { it != "Token Gated" }.contains("Heirloom Circle") }
        tapTitle(app.frontWindow(), "Heirloom Circle")
        app.idleUntil { app.front() is SettingsPlanFragment && short in app.frontTexts() }
        assertTrue(app.describe(), app.frontTexts().dropWhile { it != "Web3 wallet" }.getOrNull(1) == short)
    }

    @Test
    fun aWalletNoLongerLinkedIsRefused() {
        toConfirmation()
        // Ada unlinks the wallet on another device before confirming.
        val call = java.net.URL(app.server.url + "wallets/1").openConnection() as java.net.HttpURLConnection
        call.requestMethod = "DELETE"
        call.setRequestProperty("Authorization", "Bearer seed-token-ada")
        assertEquals(200, call.responseCode)

        tapTitle(app.frontWindow(), "Join with this wallet")
        val refused = { dialogs().any { "This plan needs a token: join with a wallet you linked that holds it." in it.shownTexts } }
        app.idleUntil(refused)
        assertTrue(app.describe(), refused() && purchases().isEmpty())
    }

    @Test
    fun theOnboardingOfATokenGatedFirstPlanBuysItWithThePickedWallet() {
        // Signing in on the sign-in screen: the network's membership status is asked as the sign-in ends.
        app.launchSignedOut()
        app.signInOnScreen()
        app.idleUntil { FragmentNavigator.mainFragment != null }
        app.openLink("https://syrino.app/spaces/1/bundles/40")
        app.idleUntil { app.frontTexts().any { it.startsWith("What's included") } }
        tapTitle(app.frontWindow(), app.frontTexts().first { it.startsWith("What's included") })
        app.idleUntil { app.front() is ProductListPopup && "Join" in app.frontTexts() }
        tapTitle(app.frontWindow(), "Join")
        app.idleUntil { app.front() is InternalSelectWalletFragment && short in app.frontTexts() }
        tapTitle(app.frontWindow(), short)
        tapTitle(app.frontWindow(), "Next")
        app.idleUntil { app.front() is InternalWalletConfirmationFragment && "Join with this wallet" in app.frontTexts() }
        tapTitle(app.frontWindow(), "Join with this wallet")

        // Bought, the onboarding completes: its pages close over the plan's page.
        app.idleUntil { purchases(40L).isNotEmpty() && InternalOnboarding.navigator.currentStrategy == null && app.front() is InternalRalraZoFragment }
        assertEquals(listOf("token_gated" to address), purchases(40L).map { it.get("category").asString to it.get("wallet_address").asString })
        assertTrue(app.describe(), InternalOnboarding.navigator.currentStrategy == null && app.front() is InternalRalraZoFragment)
    }
}
