package com.syrino.android.features.midetec

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.TestApp
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.tapCompose
import com.syrino.android.tapTitle
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.viewsOf
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The drawer's Discovery row opens the Welcome space's discovery: the card of its bundle Starter
 * Kit with its price; its buy button asks the stand-in, which refuses the unpaid purchase. Garden
 * Pro (which Ada holds) and the free Garden Club are offered there too.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {
    private val app = TestApp { seed ->
        seed.getAsJsonArray("bundles").map { it.asJsonObject }.filter { it.get("id").asLong in setOf(31L, 34L) }
            .forEach { it.addProperty("space_id", 11); it.addProperty("bundle_type", "internal") }
    }

    private fun dialogs() = if (MBApplication.isMainActivityInitialized) MBApplication.mainActivity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>() else emptyList()

    @After
    fun stop() {
        dialogs().forEach { it.dismiss() }
        app.stop()
    }

    @Test
    fun discoveryRowShowsTheSpacesBundleCard() {
        val root = app.launchToLanding()
        app.openDrawer(root)
        assertTrue(visibleTexts(root).toString(), tapCompose(root, "Discovery"))
        val buy = { visibleTexts(root).firstOrNull { it.startsWith("Subscribe") && "$5.00" in it } }
        app.idleUntil { "Starter Kit" in visibleTexts(root) && buy() != null }
        assertTrue(app.describe(), visibleTexts(root).containsAll(listOf("Starter Kit", "A season of seeds and a planting calendar.")) && buy() != null)

        tapTitle(root, buy()!!)
        val refused = { dialogs().any { "Payment is required to join this bundle." in it.shownTexts } }
        app.idleUntil(refused)
        assertTrue(app.describe(), refused())
    }

    /** Ada's bundle shows purchased with no purchase offered; joining the free one shows it purchased. */
    @Test
    fun heldBundlesCardShowsPurchased() {
        val root = app.launchToLanding()
        app.openDrawer(root)
        assertTrue(visibleTexts(root).toString(), tapCompose(root, "Discovery"))
        val card = { name: String -> viewsOf<RecyclerView>(root).filter { it.adapter is DiscoveryCardAdapter }.flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }.firstOrNull { name in visibleTexts(it) } }
        val buy = { name: String -> viewsOf<View>(card(name)).single { it.id == com.syrino.android.R.id.buy_button } }
        app.idleUntil { card("Garden Club") != null && card("Garden Pro")?.let { "Purchased" in visibleTexts(it) } == true }
        assertTrue(visibleTexts(root).toString(), "Purchased" in visibleTexts(card("Garden Pro")!!) && !buy("Garden Pro").isEnabled)
        assertFalse("Purchased" in visibleTexts(card("Garden Club")!!))

        tapTitle(card("Garden Club")!!, "Join for free")
        app.idleUntil { "Purchased" in visibleTexts(card("Garden Club")!!) }
        assertTrue(visibleTexts(card("Garden Club")!!).toString(), "Purchased" in visibleTexts(card("Garden Club")!!) && !buy("Garden Club").isEnabled)
    }
}
