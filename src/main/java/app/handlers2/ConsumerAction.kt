package app.handlers2

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * An action that tells [consumer] it ended: kind 23 (an error dialog about removing a member was
 * dismissed) hands it false.
 */
class ConsumerAction(val kind: Int, val consumer: MNConsumer<Any?>?) : MNAction, Serializable {
    override fun runThrows() {
        MNCallback.safeInvoke(consumer, false)
    }
}
