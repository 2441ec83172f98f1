/*
 * Calls NetworkPresenter directly against a server started for each test, with no UI involved.
 * Before points Config at that server and After stops it and clears the url, so each test starts
 * from a new server. The test reads the subscriptions, tries buyBundle for bundle 31, then reads
 * the subscriptions and the pending bundles again to show nothing changed. await's result is
 * whichever value reached ok or error, as the casts below assume.
 */
package com.syrino.android.features.settings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Buying a plan against the stand-in: nothing pays it, so the purchase is refused as unpaid
 * (payment required) and the member's purchases stay as they were.
 */
@RunWith(RobolectricTestRunner::class)
class PlanPurchaseTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        // Must run before any NetworkPresenter call so that the calls reach this server.
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        // Cleared after stop so that no later test keeps the url of a stopped server.
        Config.setServerUrl(null)
    }

    /**
     * The cast is unchecked because ListData's item type is erased at runtime. A wrong element
     * type would only fail later, when items are read.
     */
    @Suppress("UNCHECKED_CAST")
    private fun purchases(list: (MNConsumer<Any?>, MNConsumer<CommandError>) -> Unit): List<PurchasedBundleTinyData> =
        (await(list) as ListData<PurchasedBundleTinyData>).items

    @Test
    fun buyingAPlanAnswersPaymentRequired() {
        signInAda()
        val before = purchases { ok, error -> NetworkPresenter.getSubscriptions(null, ok, error) }

        // paid flips only if the success consumer runs, so it records whether the purchase call
        // was accepted.
        var paid = false
        val outcome = await { ok, error ->
            NetworkPresenter.buyBundle(null, 31L, 1L, null, null, "", MNConsumer<Any?> { paid = true; ok.accept(it) }, error)
        }

        assertFalse("the stand-in took a payment", paid)
        assertTrue("expected an error, got $outcome", outcome is CommandError)
        assertEquals(ErrorCode.PAYMENT_REQUIRED, (outcome as CommandError).code)
        val after = purchases { ok, error -> NetworkPresenter.getSubscriptions(null, ok, error) }
        // Comparing the ids in order also catches a purchase added, removed or reordered by the
        // refused call.
        assertEquals(before.map { it.id }, after.map { it.id })
        val pending = purchases { ok, error -> NetworkPresenter.getPendingBundles(null, ok, error) }
        // Passes when no pending row for id 31 is marked paid, so an empty list passes too.
        assertTrue("nothing was bought: $pending", pending.none { it.id == 31L && it.status == "paid" })
    }
}
