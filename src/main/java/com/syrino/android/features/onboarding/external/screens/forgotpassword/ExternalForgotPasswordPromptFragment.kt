/*
 * Builds the view of the forgot-password prompt: a title, an explanatory line, the e-mail field
 * and the send button, stacked on a dark background. The field and button models belong to the
 * view model that the strategy creates, so typing and submitting are handled there and this
 * fragment only lays them out.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.TextComponent

/** Forgot password: the e-mail to send the reset link to (see [ExternalForgotPasswordPromptFragmentModel]). */
class ExternalForgotPasswordPromptFragment : BaseExternalOnboardingComponentFragment<ExternalForgotPasswordPromptFragmentModel>() {

    /**
     * The strategy builds the model for FORGOT_PASSWORD_PROMPT; the cast expects this screen's
     * model type and throws ClassCastException if another comes back.
     */
    override fun onSetupViewModel(): ExternalForgotPasswordPromptFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT) as ExternalForgotPasswordPromptFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        // Components are added in display order, each with a bottom margin that spaces it from the
        // next.
        setDarkBackground()
        addBodyComponent(TextComponent.create(R.string.forgot_password_title, TextStyle.TEXT_STYLE_3_WHITE_BOLD).withBottomMarginRes(R.dimen.pixel_8dp))
        addBodyComponent(TextComponent.create(R.string.forgot_password_prompt, TextStyle.FOOTNOTE).withBottomMarginRes(R.dimen.pixel_24dp))
        addBodyComponent(EditComponent(viewModel.emailEditModel).withBottomMarginRes(R.dimen.pixel_16dp))
        addBodyComponent(ButtonComponent(viewModel.sendButton))
    }
}
