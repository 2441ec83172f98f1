/*
 * Builds the share-location screen on a dark background: a prompt, then the share and skip
 * buttons. The share tap is wired here with the fragment as its target, while the skip tap was
 * already set by the model's init to ShareLocationConsumer.
 */
package com.syrino.android.features.onboarding.external.screens

import app.handlers.ViewActionConsumer
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.TextComponent

/** The share-location step (see [ExternalShareLocationFragmentModel]). */
class ExternalShareLocationFragment : BaseExternalOnboardingComponentFragment<ExternalShareLocationFragmentModel>() {

    /**
     * The cast holds only while the strategy returns ExternalShareLocationFragmentModel for
     * SHARE_LOCATION.
     */
    override fun onSetupViewModel(): ExternalShareLocationFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.SHARE_LOCATION) as ExternalShareLocationFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        setDarkBackground()
        addBodyComponent(TextComponent.create(R.string.share_location_prompt, TextStyle.TEXT_STYLE_3_WHITE_BOLD).withBottomMarginRes(R.dimen.pixel_24dp))
        // Share: ViewActionConsumer kind 14 asks for the location permission (then the strategy goes on).
        viewModel.shareButton.setOnClickHandler { ViewActionConsumer(this, 14).accept(viewModel.shareButton) }
        // The click handler is set before the button component is added, so the component is built
        // around a model that already carries its tap.
        addBodyComponent(ButtonComponent(viewModel.shareButton).withBottomMarginRes(R.dimen.pixel_16dp))
        // No handler is set here: skipButton's tap comes from the model's init.
        addBodyComponent(ButtonComponent(viewModel.skipButton))
    }
}
