package app.settings

import app.handlers2.SwitchedAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.SwitchModel
import timber.log.Timber
import java.io.Serializable

/**
 * The server saved a space's notification switch (kind 0): the switch, left at [toggled], is
 * usable again, and the member's settings remember it.
 */
class SpaceNotificationToggleCallback(
    @JvmField val switchModel: SwitchModel,
    @JvmField val invoker: SpaceManagementFragment,
    @JvmField val toggled: Boolean,
    @JvmField val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        Timber.d("Space %d notifications set to %s", invoker.getManagedSpace().id, toggled)
        // The switch is usable again, and the space and the member keep the saved setting (SwitchedAction kind 0).
        SwitchedAction(switchModel, invoker, toggled, 0).run()
    }
}
