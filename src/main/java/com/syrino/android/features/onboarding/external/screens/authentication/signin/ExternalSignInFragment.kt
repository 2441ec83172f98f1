/*
 * Builds the sign-in screen on a dark background from components whose models belong to the view
 * model the strategy creates for SIGN_IN. The order of the addBodyComponent calls is the screen's
 * top-to-bottom order. That order runs title, e-mail, password, the sign-in button, the SSO button
 * when the network uses it, the forgot-password and sign-up links, then the social buttons. Each
 * component's spacing comes from a bottom margin resource.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signin

import android.view.Gravity
import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.fragments.annotations.Secure

/** The sign-in screen (see [ExternalSignInFragmentModel]). */
@Secure
class ExternalSignInFragment : BaseExternalOnboardingComponentFragment<ExternalSignInFragmentModel>() {

    /**
     * The cast assumes the strategy returns this model type for SIGN_IN. Any other type throws
     * here.
     */
    override fun onSetupViewModel(): ExternalSignInFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.SIGN_IN) as ExternalSignInFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        setDarkBackground()
        TextModel().also {
            it.text = MNString.fromStringRes(R.string.sign_in_title)
            it.setStyle(TextStyle.TEXT_STYLE_3_WHITE_BOLD)
            addBodyComponent(TextComponent(it).withBottomMarginRes(R.dimen.pixel_24dp))
        }
        addBodyComponent(EditComponent(viewModel.emailInputModel).withBottomMarginRes(R.dimen.pixel_8dp))
        addBodyComponent(EditComponent(viewModel.passwordInputModel).withBottomMarginRes(R.dimen.pixel_16dp))
        addBodyComponent(ButtonComponent(viewModel.signInButton).withBottomMarginRes(R.dimen.pixel_16dp))
        // The check runs once, at setup. If the network later changes, the SSO button is neither
        // added nor removed.
        if (viewModel.network.isSSO) {
            // ssoAuthModel is lazy, so its first read here creates the SSO model through the
            // strategy. A network without SSO never creates it.
            addBodyComponent(ButtonComponent(viewModel.ssoAuthModel.signInState).withBottomMarginRes(R.dimen.pixel_16dp))
        }
        TextComponent(viewModel.forgotPasswordTextModel).also {
            // The alignment is set before the component is added, so the link is centred from its
            // first layout.
            it.horizontalAlignment = Gravity.CENTER_HORIZONTAL
            addBodyComponent(it.withBottomMarginRes(R.dimen.pixel_16dp))
        }
        TextComponent(viewModel.signUpTextModel).also {
            it.horizontalAlignment = Gravity.CENTER_HORIZONTAL
            // The larger 40dp gap sets the social buttons apart from the text links above them.
            addBodyComponent(it.withBottomMarginRes(R.dimen.pixel_40dp))
        }
        // The social sign-in buttons share one container, hidden while the keyboard is open.
        containerComponent = addBodyComponent(com.syrino.android.ui.components.ContainerComponent().addChild(
            ExternalSocialSignInButtonComponent(viewModel.googleSignInButtonModel),
            ExternalSocialSignInButtonComponent(viewModel.facebookSignInButtonModel),
            ExternalSocialSignInButtonComponent(viewModel.linkedInSignInButtonModel)))
    }

    /** The container of the social sign-in buttons, once the components are set up. */
    var containerComponent: com.syrino.android.ui.components.ContainerComponent? = null
        /**
         * Only onSetupComponents assigns it, so callers must expect null before setup has run.
         */
        private set
}
