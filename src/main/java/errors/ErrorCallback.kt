package errors

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/**
 * Receives a failed request's error, by [kind]: 5 committing the member's changes after their first
 * Intercom use (logged only; nothing is shown), 20 exporting an event to the calendar (the dark
 * loading dialog closes and the error is shown); any other kind shows the error.
 */
class ErrorCallback(@JvmField val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(value: CommandError) {
        when (kind) {
            5 -> Timber.d("Failed to commit user changes: %s", value.message)
            20 -> {
                LoadingDialog.close()
                ToastUtil.showError(value)
            }
            else -> ToastUtil.showError(value)
        }
    }
}
