/*
 * Opens the Garden Pro row under Active Subscriptions through app.openPurchase and checks that the
 * plan screen which follows holds that bundle. The app is created in start for each test, and stop
 * closes popups before stopping it.
 */
package com.syrino.android.features.settings

import com.syrino.android.TestApp
import com.syrino.android.features.chat.closePopups
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings → Plans and Purchases → a purchase row under Active Subscriptions opens its plan. */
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
        app.openPurchase("Active Subscriptions", "Garden Pro")

        app.idleUntil { app.front() is SettingsPlanFragment }
        // as? keeps a wrong front screen from throwing ClassCastException here, so the assert
        // below reports app.describe() instead.
        val plan = app.front() as? SettingsPlanFragment
        assertTrue(app.describe(), plan != null)
        assertEquals("Garden Pro", plan!!.bundle.name)
    }
}
