package com.syrino.android.features.onboarding.external.screens.authentication.social

import android.os.Bundle
import android.view.LayoutInflater
import com.syrino.android.R
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.TextComponent

/** A sign-in provider's screen ([screen]: GOOGLE_AUTH, FACEBOOK_AUTH, LINKEDIN_AUTH): it asks the provider as it opens (see [ExternalSocialAuthFragmentModel]). */
class ExternalSocialAuthFragment(private val screen: ExternalOnboardingScreen) : BaseExternalOnboardingComponentFragment<ExternalSocialAuthFragmentModel>() {

    override fun onSetupViewModel(): ExternalSocialAuthFragmentModel = strategy.createViewModel(this, screen) as ExternalSocialAuthFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        setDarkBackground()
        val title = when (screen) {
            ExternalOnboardingScreen.GOOGLE_AUTH -> R.string.continue_with_google
            ExternalOnboardingScreen.FACEBOOK_AUTH -> R.string.continue_with_facebook
            else -> R.string.continue_with_linkedin
        }
        addBodyComponent(TextComponent.create(title, TextStyle.TEXT_STYLE_3_WHITE_BOLD))
    }

    /** Asks the provider once the screen shows (a failure then goes back from it). */
    override fun onCreateComponents(inflater: LayoutInflater, savedInstanceState: Bundle?) {
        requireView().post { viewModel.start() }
    }
}
