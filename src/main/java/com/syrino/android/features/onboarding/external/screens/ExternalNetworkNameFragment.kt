/*
 * A network-creation screen for naming the network: one edit field bound to the model's nameInput,
 * plus the model's footer if it has one. The model enables Next and creates the network; this
 * fragment only places the components and keeps the field in inputName.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/** Network creation: name the network (see [ExternalNetworkNameFragmentModel]). */
class ExternalNetworkNameFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkNameFragmentModel>() {

    /** The name field. */
    lateinit var inputName: EditComponent
        /**
         * Only onSetupComponents assigns it, so reading it before setup throws
         * UninitializedPropertyAccessException.
         */
        private set

    /**
     * The strategy must return an ExternalNetworkNameFragmentModel for NETWORK_NAME, or this cast
     * fails.
     */
    override fun onSetupViewModel(): ExternalNetworkNameFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.NETWORK_NAME) as ExternalNetworkNameFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        // addBodyComponent's return value is the field kept in inputName.
        inputName = addBodyComponent(EditComponent(viewModel.nameInput))
        viewModel.footerModel?.let { addFooterComponent(ExternalOnboardingFooterComponent(it)) }
    }
}
