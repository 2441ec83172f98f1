package app.handlers2

import app.dispatch2.SwitchedAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

/**
 * A plan button of the settings plan screen was clicked. Kind 0 (resubscribe) buys [plan] again
 * with the clicked button busy meanwhile; kind 1 (switch) opens the screen that changes the
 * subscription to the opposite plan.
 */
class PlanClickHandler(val fragment: SettingsPlanFragment, val plan: PlanData, val kind: Int) : MNConsumer<LegacyButtonModel>, Serializable {
    override fun acceptThrows(value: LegacyButtonModel) {
        when (kind) {
            0 -> {
                value.markBusy()
                SwitchedAction(fragment, plan, 6, value).run()
            }
            else -> FragmentNavigator.showFragment(SettingsPlanToggleFragment.create(fragment.bundle))
        }
    }
}
