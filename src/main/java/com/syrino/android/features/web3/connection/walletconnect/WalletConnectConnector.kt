/*
 * Gets a wallet address over WalletConnect instead of the base class's direct request. Each
 * requestAddress call builds a new WcSession and keeps it in session. It then turns the session's
 * status reports into either the address or an error for the base handshake.
 */
package com.syrino.android.features.web3.connection.walletconnect

import android.content.Context
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectConfig
import com.syrino.android.features.web3.connection.walletconnect.session.WcSession
import com.syrino.android.features.web3.constants.WalletProvider
import org.walletconnect.Session
import org.walletconnect.WalletRefusedException

/** Links any wallet through a WalletConnect session ([WcSession]): its approved account is the address. */
class WalletConnectConnector(val context: Context) : BaseWalletConnector(WalletProvider.WALLET_CONNECT) {

    val config: WalletConnectConfig = WalletConnectConfig()

    /** The session of the running handshake. */
    var session: WcSession? = null
        private set

    /** The start of the deep link that hands a session offer to a wallet app. */
    fun createProviderPrefix(): String = "wc:"

    override fun requestAddress(context: Context, onAddress: MNConsumer<String>, onError: MNConsumer<Throwable>) {
        val wcSession = WcSession(config, provider.value)
        session = wcSession
        // Registered before offer(), because WcSession.offer reports its statuses to the callbacks
        // during the call itself.
        wcSession.addCallback(object : Session.Callback {
            override fun onStatus(status: Session.Status) {
                // Approved yields the first shared account, or an error if there is none. Closed
                // and Error end the attempt with an error. Other statuses are ignored, such as
                // Connected, which is sent at the start of the offer.
                when (status) {
                    Session.Status.Approved -> {
                        val address = wcSession.accounts?.firstOrNull()
                        if (address == null) onError.accept(WalletRefusedException("The wallet shared no account."))
                        else onAddress.accept(address)
                    }
                    Session.Status.Closed -> onError.accept(WalletRefusedException("The wallet refused the connection."))
                    is Session.Status.Error -> onError.accept(status.throwable)
                    else -> Unit
                }
            }

            override fun onMethodCall(call: Session.MethodCall) = Unit
        })
        wcSession.offer()
    }
}
