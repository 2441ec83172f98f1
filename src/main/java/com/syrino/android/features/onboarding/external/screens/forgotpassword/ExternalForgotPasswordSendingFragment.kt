/*
 * Shows the progress of sending the reset e-mail: a status line and the back-to-sign-in button.
 * Setting up the components also starts the send, so the request goes out each time this setup
 * runs. A success rewrites the status text, and a failure goes to CallbackDispatcher kind 15. The
 * view model keeps the button busy until either outcome arrives.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.utils.DialogUtil

/** Sends the reset e-mail and says so; a failure shows its error and goes back to the prompt. */
class ExternalForgotPasswordSendingFragment : BaseExternalOnboardingComponentFragment<ExternalForgotPasswordSendingFragmentModel>() {

    /**
     * Starts with the sending text; only the success action replaces it.
     */
    val statusTextModel: TextModel = TextModel().apply { setText(R.string.sending_reset_link) }

    override fun onSetupViewModel(): ExternalForgotPasswordSendingFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING) as ExternalForgotPasswordSendingFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        setDarkBackground()
        statusTextModel.setStyle(TextStyle.TEXT_STYLE_3_WHITE_BOLD)
        addBodyComponent(TextComponent(statusTextModel).withBottomMarginRes(R.dimen.pixel_24dp))
        addBodyComponent(ButtonComponent(viewModel.backToSignInButton))
        // After the text changes, the model is marked dirty so that the new text is drawn.
        viewModel.send(MNAction {
            statusTextModel.setText(R.string.reset_link_sent)
            statusTextModel.markDirty()
        }, app.dispatch4.CallbackDispatcher(this, 15)) // the error shows; its dismissal goes back to the prompt
    }
}
