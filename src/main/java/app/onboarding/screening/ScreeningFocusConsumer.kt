/*
 * Turns a selection event into a model or view update for one index, with mode choosing the
 * target's type. External or internal screening questions get a focus change, a CheckboxGroup
 * toggles that index, and any other mode moves the expanded row of a members list. The incoming
 * object itself is ignored.
 */
package app.onboarding.screening

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsComposite
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsComposite
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsModel
import com.syrino.android.ui.components.CheckboxGroup

import java.io.Serializable

class ScreeningFocusConsumer(
    val target: Any?,
    val index: Int,
    val mode: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(`object`: Any?) {
        when (mode) {
            0 -> (target as ExternalScreeningQuestionsComposite).getModel<ExternalScreeningQuestionsModel>().signalOnFocusChanged(index)
            1 -> (target as InternalScreeningQuestionsComposite).getModel<InternalScreeningQuestionsModel>().signalOnFocusChanged(index)
            2 -> (target as CheckboxGroup).toggleIndex(index)
            else -> {
                val fragment = target as SpaceMembersListFragment
                // Redraw the previously selected row before moving the selection
                if (fragment.expandedPosition != index) {
                    fragment.adapter.notifyItemChanged(fragment.expandedPosition)
                }
                // For example, moving from row 3 to row 5 refreshes row 3 and then row 5; choosing
                // row 5 again refreshes only row 5, once.
                fragment.expandedPosition = index
                fragment.adapter.notifyItemChanged(index)
            }
        }
    }
}
