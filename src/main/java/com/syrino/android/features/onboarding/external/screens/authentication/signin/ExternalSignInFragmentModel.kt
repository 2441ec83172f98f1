package com.syrino.android.features.onboarding.external.screens.authentication.signin

import app.handlers.SwitchAction
import app.handlers2.ClickActionConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialSignIn
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * The sign-in form: e-mail and password, "Forgot password?", "Create an account", single sign-on
 * when the network uses it, and the social buttons. Signing in makes the session current and the
 * strategy goes on (into the network).
 */
class ExternalSignInFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    val emailInputModel: EditModel = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.email_address)
    }

    val passwordInputModel: EditModel = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.password)
    }

    val signInButton: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.sign_in))
        markEnabled(true)
        setOnClickHandler { signIn() }
    }

    val forgotPasswordTextModel: TextModel = TextModel().apply {
        setText(R.string.forgot_password)
        setStyle(TextStyle.FOOTNOTE)
        setOnClickHandler(MNConsumer<TextModel> { forgotPassword() })
    }

    val signUpTextModel: TextModel = TextModel().apply {
        setText(R.string.no_account_sign_up)
        setStyle(TextStyle.FOOTNOTE)
        // Starts the network's sign-up (ClickActionConsumer kind 15).
        setOnClickHandler(MNConsumer<TextModel> { ClickActionConsumer(15).accept(it) })
    }

    val googleSignInButtonModel: ExternalSocialSignInButtonModel = ExternalSocialSignIn.googleButtonModel().apply {
        onClickHandler = { ExternalSocialSignIn.signIn(handler, this) }
    }
    val facebookSignInButtonModel: ExternalSocialSignInButtonModel = ExternalSocialSignIn.facebookButtonModel().apply {
        onClickHandler = { ExternalSocialSignIn.signIn(handler, this) }
    }
    val linkedInSignInButtonModel: ExternalSocialSignInButtonModel = ExternalSocialSignIn.linkedInButtonModel().apply {
        onClickHandler = { ExternalSocialSignIn.signIn(handler, this) }
    }

    /** Single sign-on, for a network that signs its members in on its own page (its button shows then). */
    val ssoAuthModel: com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel by lazy {
        strategy.createViewModel(handler, com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.SSO_AUTH)
            as com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
    }

    /** The network signed in to: the one being joined, else the primary one. */
    val network: Network get() = Network.intermediate(true)

    private fun text(model: EditModel): String = model.inputText.get(handler) ?: ""

    /** Signs in with the typed e-mail and password; on success the strategy goes on. */
    fun signIn() {
        val email = text(emailInputModel).trim()
        val password = text(passwordInputModel)
        signIn(email, password)
    }

    fun signIn(email: String, password: String) {
        if (email.isEmpty() || password.isEmpty()) {
            DialogUtil.showError(R.string.error_sign_in_fields_blank)
            return
        }
        ExternalOnboarding.userCredentials.email = email
        signInButton.markBusy()
        AppSession.signIn(handler, network.id, email, password, MNConsumer<AppSessionResult> { result ->
            signInButton.markIdle()
            if (result.isSuccess) {
                Timber.d("Signed in as %s", email)
                ExternalOnboarding.buySelectedPlan(handler) { goForward() }
            } else {
                Timber.w("Sign-in failed: %s", result.originalError.message)
                DialogUtil.showError(result.originalError)
            }
        })
    }

    /** Opens the forgot-password flow, with the typed e-mail when it is valid (SwitchAction kind 10). */
    fun forgotPassword() {
        SwitchAction(this, handler, 10).run()
    }
}
