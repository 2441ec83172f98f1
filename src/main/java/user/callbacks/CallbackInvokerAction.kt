package user.callbacks

import app.chat.callbacks.CallbackInvoker
import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Goes on with the member's save once one upload is done: runs [callback], which carries the next
 * step. [kind] says which upload finished (1 background from a uri, 2 avatar, 4 background from a
 * bitmap, 6 introduction) and is kept for the log.
 */
class CallbackInvokerAction(val callback: CallbackInvoker, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        timber.log.Timber.d("Upload step %s done; continuing the save", kind)
        callback.invoke()
    }
}
