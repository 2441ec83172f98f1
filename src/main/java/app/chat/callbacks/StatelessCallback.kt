package app.chat.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

/**
 * A consumer that keeps no state: it only logs what it gets. kind 13 logs a failed request as an
 * error (with its trace); any other kind logs the value at debug level.
 */
class StatelessCallback(val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            13 -> Timber.e(value as CommandError)
            else -> Timber.d("Callback %d: %s", kind, value)
        }
    }
}
