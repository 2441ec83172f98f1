/*
 * Leaves a space in two phases chosen by actionId. Id 0 marks the button busy and starts the
 * leave, passing a copy of this action with id 1 plus an error callback. Any other id marks the
 * button idle and returns the fragment to its root.
 */
package app.handlers2

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.LegacyButtonModel
import kotlinx.coroutines.launch
import java.io.Serializable

class SpaceLeaveAction(
    val model: LegacyButtonModel,
    val fragment: SpaceManagementFragment,
    val actionId: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (actionId) {
            0 -> {
                model.markBusy()

                // The follow-up action carries id 1, so when it runs it takes the else branch
                // rather than starting another leave.
                fragment.getSpace().leave(
                    fragment,
                    SpaceLeaveAction(
                        model,
                        fragment,
                        1
                    ),
                    PlanChangeErrorCallback(model, 2)
                )
            }
            else -> {
                model.markIdle()

                // Launched in the fragment's lifecycleScope, so this navigation is cancelled if
                // that fragment's lifecycle is destroyed first.
                fragment.lifecycleScope.launch {
                    fragment.popToRoot()
                }
            }
        }
    }
}
