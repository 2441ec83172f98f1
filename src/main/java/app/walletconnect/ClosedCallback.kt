/*
 * Each invocation reports the Closed status to the given WalletConnect session callback.
 */
package app.walletconnect

import kotlin.jvm.internal.Lambda

import org.walletconnect.Session

object ClosedCallback : Lambda<Unit>(1), (Session.Callback) -> Unit {
    override fun invoke(callback: Session.Callback) {
        callback.onStatus(Session.Status.Closed)
    }
}
