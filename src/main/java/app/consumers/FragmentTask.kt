/*
 * Runnable that performs one of two actions on an ExternalNetworkListSendingFragment, picked by
 * caseId: case 0 moves the spinner to its next state and shows the lower label, and any other
 * value advances the fragment's strategy.
 */
package app.consumers

import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.ui.components.TextModel

class FragmentTask(fragment: ExternalNetworkListSendingFragment, caseId: Int) : Runnable {
    @JvmField val caseId: Int
    @JvmField val fragment: ExternalNetworkListSendingFragment
    override fun run() {
        val fragment = fragment
        when (caseId) {
            // The casts require the spinner and label components to hold a FancySpinnerModel and a
            // TextModel; any other model type throws ClassCastException.
            0 -> {
                (fragment.spinnerComponent.model as FancySpinnerModel).transition()
                (fragment.lowerLabelComponent.model as TextModel).show()
                return
            }
            else -> {
                fragment.strategy.goForward()
                return
            }
        }
    }

    init {
        this.fragment = fragment
        this.caseId = caseId
    }
}
