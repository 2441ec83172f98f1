package com.syrino.android.features.settings

import androidx.fragment.app.FragmentActivity
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.payments.screens.InternalRalraZoFragment
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A bundle's plan page shows its name, both plans' prices with buy buttons, and a price breakdown. */
@RunWith(RobolectricTestRunner::class)
class PlanPageTest {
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
    fun planPageShowsPricesAndBuyButtons() {
        signInAda()
        val bundle = await { ok, error -> NetworkPresenter.getBundle(null, 1L, 31L, null, ok, error) } as BundleData
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, InternalRalraZoFragment.create(bundle)).commitNow()
        var texts = emptyList<String>()
        idleUntil { texts = visibleTexts(activity.window.decorView); "Garden Pro" in texts && texts.any { "$90.00" in it } }

        assertTrue("shown: $texts", "Garden Pro" in texts)
        assertTrue("monthly price missing: $texts", texts.any { "$9.00" in it })
        assertTrue("annual price missing: $texts", texts.any { "$90.00" in it })
        assertTrue("no buy button: $texts", texts.any { it.startsWith("Subscribe") || it.startsWith("SUBSCRIBE") })
        assertTrue("no breakdown total: $texts", "Total" in texts)
    }
}
