package app.deferred

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/** A follow change (kind 0) or a block (kind 2) of a member failed: the error is shown. */
class FailureCallback(val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(value: CommandError) {
        DialogUtil.showError(value)
    }
}
