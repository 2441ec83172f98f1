package com.syrino.android.features.settings

import com.syrino.android.TestApp
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.tapTitle
import com.syrino.android.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings → Plans and Purchases → Active Subscriptions → a purchase row opens its plan (ProgressButtonAction kind 6). */
@RunWith(RobolectricTestRunner::class)
class PurchaseRowPlanTest {
    private lateinit var app: TestApp

    @Before
    fun start() {
        app = TestApp()
    }

    @After
    fun stop() {
        closePopups()
        app.stop()
    }

    @Test
    fun aPurchaseRowOpensItsPlan() {
        val root = app.launchWith().window.decorView
        // Settings opens over the main screen once the launch has shown it.
        app.idleUntil { FragmentNavigator.isMainFragmentShowing() }
        FragmentNavigator.showFragment(SettingsRootFragment())
        app.idleUntil { "Plans and Purchases" in visibleTexts(root) }
        tapTitle(root, "Plans and Purchases")
        app.idleUntil { "Active Subscriptions" in visibleTexts(root) }
        tapTitle(root, "Active Subscriptions")
        app.idleUntil { app.front() is SettingsPurchasesListFragment && "Garden Pro" in visibleTexts(root) }
        tapTitle(root, "Garden Pro")

        app.idleUntil { app.front() is SettingsPlanFragment }
        val plan = app.front() as? SettingsPlanFragment
        assertTrue(app.describe(), plan != null)
        assertEquals("Garden Pro", plan!!.bundle.name)
    }
}
