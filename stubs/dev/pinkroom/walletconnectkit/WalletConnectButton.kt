// Stand-in for dev.pinkroom.walletconnectkit.WalletConnectButton (WalletConnectKit, served from
// JitPack only): the "connect a wallet" button that hears a WalletConnect session's statuses. A
// plain stand-in: it keeps the connection state and passes statuses on to [sessionCallback].
package dev.pinkroom.walletconnectkit

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import org.walletconnect.Session

class WalletConnectButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageButton(context, attrs) {

    /** Hears the statuses and method calls of the session this button opened. */
    var sessionCallback: Session.Callback? = null

    /** The wallet approved the session. */
    var isSessionApproved: Boolean = false
        private set

    /** The bridge connection is up. */
    var isSessionConnected: Boolean = false
        private set

    fun onSessionApproved() {
        isSessionApproved = true
        isSessionConnected = true
    }

    fun onSessionConnected() {
        isSessionConnected = true
    }

    fun onSessionDisconnected() {
        isSessionApproved = false
        isSessionConnected = false
    }
}
