package app.handlers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

/**
 * A plan of the settings plan screen was bought (kind 0): the button is idle again and the screen
 * shows the bundle as it is now.
 */
class PlanBuyCallback(val fragment: SettingsPlanFragment, val button: LegacyButtonModel?, val kind: Int) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        button?.markIdle()
        fragment.clearBodyComponents()
        fragment.onSetupComponents()
        fragment.renderAndPopulate()
    }
}
