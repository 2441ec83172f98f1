// Stand-in for dev.pinkroom.walletconnectkit.WalletConnectKit (served from JitPack only), which
// opens WalletConnect sessions for a WalletConnectButton. A plain stand-in: it never reaches a
// bridge or a real wallet; the handshake goes through StandInWalletApp (org.walletconnect), which
// approves with its address or refuses.
package dev.pinkroom.walletconnectkit

import org.walletconnect.Session
import org.walletconnect.impls.WCSession
import java.util.UUID

class WalletConnectKit(private val clientMeta: Session.PeerMeta = Session.PeerMeta()) {

    private var session: WCSession? = null

    /** A session is kept from an earlier connection. */
    val isSessionStored: Boolean get() = session != null

    /** The accounts the wallet approved in the current session. */
    val approvedAccounts: List<String>? get() = session?.approvedAccounts()

    /** Ends and forgets the stored session. */
    fun removeSession() {
        session?.kill()
        session?.clearCallbacks()
        session = null
    }

    /** Opens a session for [button]: its statuses reach the button and its session callback. */
    fun createSession(button: WalletConnectButton) {
        val config = Session.Config(UUID.randomUUID().toString(), "https://bridge.walletconnect.invalid", UUID.randomUUID().toString())
        val created = WCSession(config, clientMeta)
        session = created
        created.addCallback(object : Session.Callback {
            override fun onStatus(status: Session.Status) {
                when (status) {
                    Session.Status.Approved -> button.onSessionApproved()
                    Session.Status.Connected -> button.onSessionConnected()
                    Session.Status.Closed, Session.Status.Disconnected -> button.onSessionDisconnected()
                    is Session.Status.Error -> Unit
                }
                button.sessionCallback?.onStatus(status)
            }

            override fun onMethodCall(call: Session.MethodCall) {
                button.sessionCallback?.onMethodCall(call)
            }
        })
        created.offer()
    }
}
