package com.syrino.android.features.settings

import com.syrino.android.tapTitle
import android.view.View
import android.widget.TextView
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Settings → Plans and Purchases → a category lists the member's purchase records from the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsPurchasesListTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        Config.setServerUrl(null)
    }

    @Test
    fun activeSubscriptionsListTheStandInsRecords() {
        signInAda()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        FragmentNavigator.showFragment(SettingsRootFragment())
        idleUntil { "Plans and Purchases" in visibleTexts(root) }
        tapTitle(root, "Plans and Purchases")
        idleUntil { "Active Subscriptions" in visibleTexts(root) }
        tapTitle(root, "Active Subscriptions")
        idleUntil { (FragmentNavigator.currentFragment as? SettingsPurchasesListFragment)?.purchaseListAdapter?.items?.isNotEmpty() == true }

        val list = FragmentNavigator.currentFragment as SettingsPurchasesListFragment
        assertEquals(listOf(501L), list.purchaseListAdapter.items.map { it.id })
        var texts = emptyList<String>()
        idleUntil { texts = visibleTexts(root); texts.any { "Garden Pro" in it } }
        assertTrue("shown: $texts", texts.any { "Garden Pro" in it })
        assertTrue("the canceled plan is not active: $texts", texts.none { "Seed Library" in it })
    }
}
