package app.handlers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * A plan change (kind 1) or a space leave (kind 2) failed: the button that started it becomes
 * usable again and the error is shown.
 */
class PlanChangeErrorCallback(val model: BaseComponentModel<*>, val kind: Int) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(value: CommandError) {
        model.markIdle()
        DialogUtil.showError(value)
    }
}
