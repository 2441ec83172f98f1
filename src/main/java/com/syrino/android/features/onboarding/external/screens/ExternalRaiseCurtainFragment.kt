/*
 * Shows the curtain step. The spinner's model comes from the strategy, its transition starts as
 * soon as the components are created, and a delayed task moves the strategy forward.
 */
package com.syrino.android.features.onboarding.external.screens

import android.os.Bundle
import android.view.LayoutInflater
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * The curtain before entering a network: the spinner turns into a check mark, and 2 s later the
 * strategy goes on.
 */
class ExternalRaiseCurtainFragment : BaseExternalOnboardingComponentFragment<ExternalRaiseCurtainFragmentModel>() {

    /**
     * Assigned in onSetupComponents; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var spinnerComponent: FancySpinnerComponent
        private set

    override fun onSetupViewModel(): ExternalRaiseCurtainFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.RAISE_CURTAIN) as ExternalRaiseCurtainFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        spinnerComponent = addBodyComponent(FancySpinnerComponent(viewModel.spinnerModel))
    }

    override fun onCreateComponents(inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onCreateComponents(inflater, savedInstanceState)
        viewModel.spinnerModel.transition()
        // The isAdded check keeps a fragment removed within the delay from moving the strategy
        // forward.
        runWithDelay(Runnable { if (isAdded) strategy.goForward() }, CURTAIN_DELAY_MS)
    }

    companion object {
        /**
         * 2000 ms, the 2 s between the spinner's transition and going forward.
         */
        const val CURTAIN_DELAY_MS = 2000L
    }
}
