package events

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/**
 * A failed event request started from [composite] (the event card): the loading dialog closes and
 * the error shows. [kind] names the request (2: fetching another instance of a recurring event).
 */
class EventErrorHandler(@JvmField val composite: Any?, @JvmField val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(value: CommandError) {
        LoadingDialog.close()
        Timber.w("Event request %d failed: %s", kind, value.message)
        ToastUtil.showError(value.message)
    }
}
