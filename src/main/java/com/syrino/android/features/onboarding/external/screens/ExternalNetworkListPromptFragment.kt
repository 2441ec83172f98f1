/*
 * The screen that asks for the e-mail address to send the network list to: one edit field bound to
 * the model's emailInputModel, and a footer. The footer component is built lazily around the
 * model's footer model; when the model has none, a new footer model is made and stored back in the
 * model so both share it.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/** The "e-mail me my networks" prompt. */
class ExternalNetworkListPromptFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkListPromptFragmentModel>() {
    /**
     * The strategy must return an ExternalNetworkListPromptFragmentModel for NETWORK_LIST_PROMPT,
     * or the cast fails.
     */
    override fun onSetupViewModel(): ExternalNetworkListPromptFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.NETWORK_LIST_PROMPT) as ExternalNetworkListPromptFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(EditComponent(viewModel.emailInputModel))
        // This is the first use of footerComponent, so the lazy block runs here and may set the
        // model's footerModel.
        addFooterComponent(footerComponent)
    }

    // region footer
    /** The Next/Back footer; it leaves while the keyboard shows and comes back when it hides. */
    val footerComponent: com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent by lazy {
        // A footer model made here did not exist when the model's init ran, so the Next handler
        // and the disabled state set there are not on it.
        com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent(
            viewModel.footerModel ?: com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel().also { viewModel.footerModel = it })
    }
    // endregion
}
