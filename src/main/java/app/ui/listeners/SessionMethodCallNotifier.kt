/*
 * Forwards one captured session method call to the button's callback, if a callback is set.
 */
package app.ui.listeners

import dev.pinkroom.walletconnectkit.WalletConnectButton

import org.walletconnect.Session

class SessionMethodCallNotifier (
    val button: WalletConnectButton,
    val call: Session.MethodCall
) {
    fun notifyCallback() {
        button.sessionCallback?.onMethodCall(call)
    }
}
