package app.dispatch

import org.walletconnect.Session

/**
 * Tells one wallet-session callback that notifying it failed (kind 8): it hears an error status
 * carrying [error]. Run through nullOnThrow, so a second failure is dropped.
 */
class CallbackErrorAction(
    @JvmField val callback: Session.Callback,
    @JvmField val error: Throwable,
    @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() {
        callback.onStatus(Session.Status.Error(error))
    }
}
