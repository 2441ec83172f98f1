package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * The outcome of a request started for [action]. A result (kind 2: the reloaded purchase) runs
 * [action]. An error closes the loading dialog and is shown; for kind 3 [action] runs when that
 * dialog is dismissed, so the outcome still reaches it. Other kinds (10, 12, 13, 21) only show it.
 */
class ActionResultConsumer(val kind: Int, val action: MNAction?) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        if (t is CommandError) {
            Timber.w("Request failed (kind $kind): ${t.message}")
            LoadingDialog.close()
            DialogUtil.showError(t, if (kind == 3) action else null)
        } else {
            MNCallback.safeInvoke(action)
        }
    }
}
