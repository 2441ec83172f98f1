package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import timber.log.Timber
import java.io.Serializable

/**
 * A request step that runs [action] once the request answers, whatever it answers. [index] names
 * the place it is used: 13 a further page of suggested members arrived (its count), 18 fetching
 * an event pass failed (the error).
 */
class IndexedAction(val index: Int, val action: MNAction?) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (index) {
            13 -> Timber.d("Fetched %s more suggested members", value)
            18 -> Timber.w("Could not fetch the event pass: %s", value)
            else -> Timber.d("Step %d answered", index)
        }
        MNCallback.safeInvoke(action)
    }
}
