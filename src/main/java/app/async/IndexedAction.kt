package app.async

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

/**
 * A dialog button or request step that runs [action] (when set). [index] names the place it is
 * used (a dialog's cancel, confirm, keep or discard button…); every index runs the action.
 */
class IndexedAction(val index: Int, val action: MNAction?) : MNAction, Serializable {
    override fun runThrows() {
        MNCallback.safeInvoke(action)
    }
}
