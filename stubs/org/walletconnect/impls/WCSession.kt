// Stand-in for org.walletconnect.impls.WCSession of the WalletConnect v1 client library: a session
// whose transport never reaches a bridge. A plain stand-in: offer() is answered by StandInWalletApp
// (approved with its address, or refused), and the statuses go to the callbacks as the real one's
// would.
package org.walletconnect.impls

import org.walletconnect.Session
import org.walletconnect.StandInWalletApp
import org.walletconnect.WalletRefusedException

class WCSession(
    private val config: Session.Config,
    private val clientMeta: Session.PeerMeta,
    private val provider: String = "walletconnect",
) : Session {
    private val callbacks = mutableSetOf<Session.Callback>()
    private var approvedAccounts: List<String>? = null
    private var peer: Session.PeerMeta? = null

    override fun offer() {
        handleStatus(Session.Transport.Status.Connected)
        if (StandInWalletApp.approves) {
            approvedAccounts = listOf(StandInWalletApp.addressFor(provider))
            peer = Session.PeerMeta(name = provider)
            callbacks.toList().forEach { it.onStatus(Session.Status.Approved) }
        } else {
            callbacks.toList().forEach { it.onStatus(Session.Status.Error(WalletRefusedException("The wallet refused the connection."))) }
        }
    }

    /** A status of the transport: connected, disconnected or failed. */
    fun handleStatus(status: Session.Transport.Status) {
        val mapped = when (status) {
            Session.Transport.Status.Connected -> Session.Status.Connected
            Session.Transport.Status.Disconnected -> Session.Status.Disconnected
            is Session.Transport.Status.Error -> Session.Status.Error(status.throwable)
        }
        callbacks.toList().forEach { it.onStatus(mapped) }
    }

    /** A message of the transport: a custom method call for the callbacks. */
    fun handleMessage(message: Session.Transport.Message) {
        if (message.topic != config.handshakeTopic) return
        val call = Session.MethodCall.Custom(System.currentTimeMillis(), message.type, listOf(message.payload))
        callbacks.toList().forEach { it.onMethodCall(call) }
    }

    override fun approve(accounts: List<String>, chainId: Long) { approvedAccounts = accounts }
    override fun reject() = kill()
    override fun update(accounts: List<String>, chainId: Long) { approvedAccounts = accounts }
    override fun kill() {
        approvedAccounts = null
        callbacks.toList().forEach { it.onStatus(Session.Status.Closed) }
    }

    override fun peerMeta(): Session.PeerMeta? = peer

    /** This app's own description, sent with the offer. */
    fun clientMeta(): Session.PeerMeta = clientMeta
    override fun approvedAccounts(): List<String>? = approvedAccounts
    override fun addCallback(cb: Session.Callback) { callbacks.add(cb) }
    override fun removeCallback(cb: Session.Callback) { callbacks.remove(cb) }
    override fun clearCallbacks() = callbacks.clear()
}
