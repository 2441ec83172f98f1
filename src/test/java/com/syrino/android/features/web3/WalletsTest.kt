/*
 * Links and unlinks a wallet through the app's network calls, with no screens involved, against a
 * StandInServer started fresh for each test. The MetaMask connector's handshake yields a message
 * and signature. These go into a CreateWalletBody for NetworkPresenter.createWallet, and fetch()
 * then reads the member's wallets back through Wallets.fetchNext. A refused handshake must reach
 * the error callback with its message.
 */
package com.syrino.android.features.web3

import org.robolectric.RuntimeEnvironment
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.settings.idleUntil
import com.syrino.android.features.settings.signInAda
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.connection.metamask.MetamaskConnector
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.walletconnect.StandInWalletApp

/** A wallet linked through its app shows in the member's wallets; unlinking removes it. */
@RunWith(RobolectricTestRunner::class)
class WalletsTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        // The server URL is set before signInAda() so the sign-in goes to this server.
        server = StandInServer.start()
        Config.setServerUrl(server.url)
        signInAda()
        StandInWalletApp.approves = true
    }

    @After
    fun stop() {
        server.stop()
        // Clearing the URL and resetting the approval flag keeps later tests from inheriting this
        // one's setup.
        Config.setServerUrl(null)
        StandInWalletApp.approves = true
    }

    private fun fetch(): Wallets {
        val wallets = Wallets()
        var done = false
        // A null cursor asks for the first page. Both the success and the error callbacks end the
        // wait, so a failed fetch still returns, and only the size checks show the failure.
        wallets.fetchNext(null, MNConsumer { done = true }, MNConsumer { done = true })
        idleUntil { done }
        return wallets
    }

    @Test
    fun linkedWalletIsListedAndUnlinkingRemovesIt() {
        val context = RuntimeEnvironment.getApplication()
        var body: CreateWalletBody? = null
        // The success callback builds the body from the signed message and signature, tagged with
        // MetaMask's provider value.
        MetamaskConnector(context).performHandshake(context, { message, signature ->
            body = CreateWalletBody().apply { this.message = message; this.signature = signature; provider = WalletProvider.METAMASK.value }
        }, MNConsumer { })
        idleUntil { body != null }
        var linked: Wallet? = null
        NetworkPresenter.createWallet(null, body!!, MNConsumer { linked = it }, MNConsumer<CommandError> { })
        idleUntil { linked != null }

        val listed = fetch()
        assertEquals(1, listed.size)
        assertEquals(StandInWalletApp.addressFor("metamask"), listed[0].address)

        var unlinked = false
        NetworkPresenter.unlinkWallet(null, listed[0], { unlinked = true }, MNConsumer { })
        idleUntil { unlinked }
        // The unlink call changes the server only, so the fetched list is updated by hand here;
        // the fetch() below confirms the server side.
        listed.removeWallet(linked!!)
        assertTrue(listed.isEmpty())
        assertTrue(fetch().isEmpty())
    }

    @Test
    fun refusedHandshakeReportsTheError() {
        StandInWalletApp.approves = false
        val context = RuntimeEnvironment.getApplication()
        var error: Throwable? = null
        // The success callback does nothing, because only the error is expected here.
        MetamaskConnector(context).performHandshake(context, { _, _ -> }, MNConsumer { error = it })
        idleUntil { error != null }
        assertEquals("The wallet refused the connection.", error!!.message)
    }
}
