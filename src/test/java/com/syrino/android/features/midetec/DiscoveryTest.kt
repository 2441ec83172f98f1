package com.syrino.android.features.midetec

import android.view.View
import com.google.gson.JsonParser
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.TestApp
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.payments.screens.InternalRalraZoFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.LegacyInternalWalletConfirmationFragment
import com.syrino.android.tapCompose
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

/**
 * The drawer's Discovery row opens the Welcome space's discovery: the card of its bundle Starter
 * Kit with its price; its buy button asks the stand-in, which refuses the unpaid purchase. Garden
 * Pro (which Ada holds) and the free Garden Club are offered there too, and the token-gated Heirloom
 * Circle, joined through the wallet pages. A card's tap opens its bundle's plan page.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {
    private val address = "0x1111111111111111111111111111111111111111"
    private val app = TestApp { seed ->
        seed.getAsJsonArray("bundles").map { it.asJsonObject }.filter { it.get("id").asLong in setOf(31L, 34L) }
            .forEach { it.addProperty("space_id", 11); it.addProperty("bundle_type", "internal") }
        seed.add("wallets", JsonParser.parseString("""[{"id": 1, "member_id": 101, "address": "$address", "provider": "metamask",
            "name": "MetaMask", "created_at": "2024-01-01T00:00:00Z"}]"""))
    }

    private fun dialogs() = if (MBApplication.isMainActivityInitialized) MBApplication.mainActivity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>() else emptyList()

    @After
    fun stop() {
        dialogs().forEach { it.dismiss() }
        app.stop()
    }

    private lateinit var root: View

    /** Ada's main screen › drawer › Discovery: the Welcome space's bundle cards. */
    private fun openDiscovery(): View {
        root = app.launchToLanding()
        app.openDrawer(root)
        assertTrue(visibleTexts(root).toString(), tapCompose(root, "Discovery"))
        return root
    }

    /** The shown card of bundle [name]. */
    private fun card(name: String) = viewsOf<RecyclerView>(root).filter { it.adapter is DiscoveryCardAdapter }.flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }.firstOrNull { name in visibleTexts(it) }

    /** Opens the discovery and taps [text] on bundle [name]'s card once it shows. */
    private fun tapOnCard(name: String, text: String) {
        openDiscovery()
        app.idleUntil { card(name) != null }
        tapTitle(card(name)!!, text)
    }

    @Test
    fun discoveryRowShowsTheSpacesBundleCard() {
        val root = openDiscovery()
        val buy = { visibleTexts(root).firstOrNull { it.startsWith("Subscribe") && "$5.00" in it } }
        app.idleUntil { "Starter Kit" in visibleTexts(root) && buy() != null }
        assertTrue(app.describe(), visibleTexts(root).containsAll(listOf("Starter Kit", "A season of seeds and a planting calendar.")) && buy() != null)

        tapTitle(root, buy()!!)
        val refused = { dialogs().any { "Payment is required to join this bundle." in it.shownTexts } }
        app.idleUntil(refused)
        assertTrue(app.describe(), refused())
    }

    /** Heirloom Circle (token gated): its card's Join goes through the wallet pages; the picked wallet buys it and the card shows Purchased. */
    @Test
    fun tokenGatedCardJoinsWithThePickedWallet() {
        tapOnCard("Heirloom Circle", "Join for free")
        joinWithTheWallet()
        app.idleUntil { card("Heirloom Circle")?.let { "Purchased" in visibleTexts(it) } == true }
        assertEquals(listOf("token_gated" to address), purchases(41).map { it.get("category").asString to it.get("wallet_address").asString })
        assertTrue(app.describe(), "Purchased" in visibleTexts(card("Heirloom Circle")!!))
    }

    /** On the wallet pages: Ada's wallet › Next › Join with this wallet. */
    private fun joinWithTheWallet() {
        app.idleUntil { app.front() is LegacyInternalSelectWalletFragment && "0x1111…1111" in app.frontTexts() }
        tapTitle(app.frontWindow(), "0x1111…1111")
        tapTitle(app.frontWindow(), "Next")
        app.idleUntil { app.front() is LegacyInternalWalletConfirmationFragment && "Join with this wallet" in app.frontTexts() }
        tapTitle(app.frontWindow(), "Join with this wallet")
    }

    /** The stored purchases of bundle [bundleId]. */
    private fun purchases(bundleId: Long) = app.server.snapshot().getAsJsonArray("purchases").map { it.asJsonObject }.filter { it.get("bundle_id").asLong == bundleId }

    /**
     * A plan joined on the page a card's tap opened (Garden Club's free plan; Heirloom Circle's through the
     * wallet pages): back on Discovery the card shows Purchased, and one purchase is stored.
     */
    @Test
    fun joiningOnACardsPlanPageShowsTheCardPurchased() {
        openDiscovery()
        for ((name, id) in listOf("Garden Club" to 34L, "Heirloom Circle" to 41L)) {
            app.idleUntil { card(name) != null }
            tapTitle(card(name)!!, name)
            app.idleUntil { app.front() is InternalRalraZoFragment && "Join for free" in app.frontTexts() }
            tapTitle(app.frontWindow(), "Join for free")
            if (id == 41L) joinWithTheWallet()
            app.idleUntil { app.front() !is InternalRalraZoFragment && card(name)?.let { "Purchased" in visibleTexts(it) } == true }
            assertTrue(app.describe(), "Purchased" in visibleTexts(card(name)!!))
            assertEquals(1, purchases(id).size)
        }
    }

    /** A tap on Garden Pro's card (its name) opens its plan page, which shows Ada holds it. */
    @Test
    fun aCardsTapOpensItsPlanPage() {
        tapOnCard("Garden Pro", "Garden Pro")
        app.idleUntil { app.front() is InternalRalraZoFragment && "Already Purchased" in app.frontTexts() }
        assertTrue(app.describe(), app.front() is InternalRalraZoFragment && "Already Purchased" in app.frontTexts())
    }

    /** Ada's bundle shows purchased with no purchase offered; joining the free one shows it purchased. */
    @Test
    fun heldBundlesCardShowsPurchased() {
        val root = openDiscovery()
        val buy = { name: String -> viewsOf<View>(card(name)).single { it.id == com.syrino.android.R.id.buy_button } }
        app.idleUntil { card("Garden Club") != null && card("Garden Pro")?.let { "Purchased" in visibleTexts(it) } == true }
        assertTrue(visibleTexts(root).toString(), "Purchased" in visibleTexts(card("Garden Pro")!!) && !buy("Garden Pro").isEnabled)
        assertFalse("Purchased" in visibleTexts(card("Garden Club")!!))

        tapTitle(card("Garden Club")!!, "Join for free")
        app.idleUntil { "Purchased" in visibleTexts(card("Garden Club")!!) }
        assertTrue(visibleTexts(card("Garden Club")!!).toString(), "Purchased" in visibleTexts(card("Garden Club")!!) && !buy("Garden Club").isEnabled)
    }
}
