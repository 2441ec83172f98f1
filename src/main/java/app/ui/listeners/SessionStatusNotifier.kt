/*
 * Routes a session status to the button's matching hook for approved, connected or closed, then
 * hands the status to any registered session callback.
 */
package app.ui.listeners

import dev.pinkroom.walletconnectkit.WalletConnectButton

import org.walletconnect.Session

class SessionStatusNotifier (
    val status: Session.Status,
    val button: WalletConnectButton
) {
    fun notifyCallback() {
        if (status is Session.Status.Approved) {
            this.button.onSessionApproved();
        } else if (status is Session.Status.Connected) {
            this.button.onSessionConnected();
        } else if (status is Session.Status.Closed) {
            this.button.onSessionDisconnected();
        }

        // Reached for every status, after any hook above has run.
        button.sessionCallback?.onStatus(status)
    }
}
