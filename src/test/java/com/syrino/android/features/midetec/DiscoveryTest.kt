package com.syrino.android.features.midetec

import com.syrino.android.TestApp
import com.syrino.android.contexts.MBApplication
import com.syrino.android.tapCompose
import com.syrino.android.tapTitle
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The drawer's Discovery row opens the Welcome space's discovery: the card of its bundle Starter
 * Kit with its price; its buy button asks the stand-in, which refuses the unpaid purchase.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {
    private val app = TestApp()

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
}
