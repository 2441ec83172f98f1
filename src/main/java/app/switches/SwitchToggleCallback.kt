package app.switches

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Saving a switch failed (kind 1): the switch goes back to the state before [toggled] and the
 * error is shown.
 */
class SwitchToggleCallback(
    @JvmField val switchModel: SwitchModel,
    @JvmField val toggled: Boolean,
    @JvmField val kind: Int,
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(value: CommandError) {
        switchModel.isToggled = !toggled
        switchModel.markIdle()
        DialogUtil.showError(value)
    }
}
