/*
 * A transient screen shown while the network list is sent: a spinner and a hidden label, driven by
 * two FragmentTask steps. Step 0 runs at once during setup, and step 1 is posted to run on the
 * fragment's view 1.5 seconds later. The model has no footer, so these tasks are what move the
 * screen on.
 */
package com.syrino.android.features.onboarding.external.screens

import app.consumers.FragmentTask
import com.syrino.android.R
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel

/** Shows a spinner while the network list is sent, then its label, then goes on (see [FragmentTask]). */
class ExternalNetworkListSendingFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkListSendingFragmentModel>() {

    /**
     * Both components are public so that FragmentTask can reach them.
     */
    val spinnerComponent = FancySpinnerComponent(FancySpinnerModel())
    val lowerLabelComponent = TextComponent(TextModel().apply { setText(R.string.network_list_sent) })

    override fun onSetupViewModel(): ExternalNetworkListSendingFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.NETWORK_LIST_SENDING) as ExternalNetworkListSendingFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        (lowerLabelComponent.model as TextModel).gone()
        addBodyComponent(spinnerComponent)
        addBodyComponent(lowerLabelComponent)
        // Runs step 0 synchronously, before the delayed step is scheduled.
        FragmentTask(this, 0).run()
        // requireView needs the fragment's view to exist by now; step 1 runs 1500 ms later on that
        // view's message queue.
        requireView().postDelayed(FragmentTask(this, 1), 1500L)
    }
}
