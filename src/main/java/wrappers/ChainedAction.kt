package wrappers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

/**
 * Hands a dialog button's tap on to [action] (kind 17: the "yes" of the leave-quiz alert). The
 * action runs through [MNCallback.safeInvoke], so a null action is skipped and a failure is logged
 * instead of closing the dialog with an exception.
 */
class ChainedAction(@JvmField val action: MNAction?, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        MNCallback.safeInvoke(action)
    }
}
