package app.chat.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Failure of a join or chat request made behind the loading dialog: the dialog closes and the
 * error is shown. [kind] tells call sites apart (20: joining a space).
 */
class ChatResultConsumer(val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(t: CommandError) {
        Timber.w("Request failed (kind $kind): ${t.message}")
        LoadingDialog.close()
        DialogUtil.showError(t)
    }
}
