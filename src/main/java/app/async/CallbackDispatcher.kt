package app.async

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Buying [plan] on the plan screen failed (kind 7): the buy button is usable again and the error
 * is shown; the screen stays as it was.
 */
class CallbackDispatcher(
    @JvmField val button: LegacyButtonModel?,
    @JvmField val fragment: SettingsPlanFragment,
    @JvmField val kind: Int,
    @JvmField val plan: PlanData,
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(value: CommandError) {
        Timber.w("Could not buy plan %d of bundle %d: %s", plan.id, fragment.bundle.id, value.message)
        button?.markIdle()
        DialogUtil.showError(value)
    }
}
