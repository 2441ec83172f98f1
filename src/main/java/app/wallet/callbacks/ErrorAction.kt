package app.wallet.callbacks

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Shows a failure on the UI thread, by [kind]: 0 a wallet handshake that failed (the toast of
 * [ActionDispatcher] id 0: no compatible wallet app, or the generic connect error).
 */
class ErrorAction(@JvmField val error: Throwable?, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        // Every kind so far is a wallet failure.
        ActionDispatcher(error, 0).invoke()
    }
}
