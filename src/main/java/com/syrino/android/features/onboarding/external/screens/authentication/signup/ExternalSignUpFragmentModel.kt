package com.syrino.android.features.onboarding.external.screens.authentication.signup

import android.util.Patterns
import app.consumers.SwitchedBiConsumer
import app.onboarding.callbacks.ExternalSignUpAction
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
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
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * The sign-up form: name, e-mail and password, the terms line, the create-account button and the
 * social sign-in buttons. A blank or malformed field is refused with its message under the field;
 * a valid form creates the member on the server and signs them in ([performUserAuthorization]).
 * Each flow's subclass says what the button does next ([onSignUpButtonPressed]).
 */
abstract class ExternalSignUpFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    @JvmField val firstNameField: EditModel = EditModel().apply { hintText = MNString.fromStringRes(R.string.first_name) }
    @JvmField val lastNameField: EditModel = EditModel().apply { hintText = MNString.fromStringRes(R.string.last_name) }
    @JvmField val emailField: EditModel = EditModel().apply { hintText = MNString.fromStringRes(R.string.email_address) }
    @JvmField val passwordField: EditModel = EditModel().apply { hintText = MNString.fromStringRes(R.string.password) }

    val firstName: EditModel get() = firstNameField
    val lastName: EditModel get() = lastNameField
    val emailModel: EditModel get() = emailField
    val passwordModel: EditModel get() = passwordField

    /** The field a single-input step reads ([inputValue] holds what it read). */
    val inputField: EditModel get() = emailField
    var inputValue: String = ""

    @JvmField val signUpButton: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.create_account))
        markEnabled(true)
    }
    @get:JvmName("createAccountButtonModelValue")
    val createAccountButtonModel: ButtonModel get() = signUpButton
    /** Same as [createAccountButtonModel] (callers use both forms). */
    fun getCreateAccountButtonModel(): ButtonModel = signUpButton
    val submitButton: ButtonModel get() = signUpButton

    val termsTextModel: TextModel = TextModel().apply {
        setText(R.string.sign_up_terms_notice)
        setStyle(TextStyle.FOOTNOTE)
    }

    val signInTextModel: TextModel = TextModel().apply {
        setText(R.string.already_have_account_sign_in)
        setStyle(TextStyle.FOOTNOTE)
        setOnClickHandler(MNConsumer<TextModel> { beginStrategy(ExternalOnboardingStrategy.SIGN_IN) })
    }

    /** Shown under the form when not empty. */
    open val informerTextHtml: MNString = MNString.EMPTY
    val informerContainerModel: ContainerModel = ContainerModel()

    /** The network the member signs up to ([Network.EMPTY] when creating one). */
    open val contextualNetwork: Network
        get() = Network.intermediate()

    /** Logged when a social sign-up button is clicked (none: ClickEvent has no such event yet). */
    val socialSignUpClickAnalyticModel: ClickAnalyticsEventModel? = null

    abstract val googleSignInButtonModel: ExternalSocialSignInButtonModel
    abstract val facebookSignInButtonModel: ExternalSocialSignInButtonModel
    abstract val linkedInSignInButtonModel: ExternalSocialSignInButtonModel

    init {
        // CallbackDispatcher kind 7 checks the form, then runs the sign-up step (ExternalSignUpAction 0).
        signUpButton.setOnClickHandler(app.dispatch4.CallbackDispatcher(this, 7))
        // Editing a field clears the messages (once it lost focus) and re-enables the button.
        listOf(firstNameField, lastNameField, emailField, passwordField).forEach { it.setTextChangeHandler(watch(it)) }
    }

    /** What the create-account button does once the form is valid and its fields copied. */
    abstract fun onSignUpButtonPressed()

    protected fun createGoogleButtonModel() = ExternalSocialSignIn.googleButtonModel()
    protected fun createFacebookButtonModel() = ExternalSocialSignIn.facebookButtonModel()
    protected fun createLinkedInButtonModel() = ExternalSocialSignIn.linkedInButtonModel()

    fun loginWithGoogle() = ExternalSocialSignIn.signIn(handler, googleSignInButtonModel)
    fun loginWithFacebook() = ExternalSocialSignIn.signIn(handler, facebookSignInButtonModel)
    fun loginWithLinkedIn() = ExternalSocialSignIn.signIn(handler, linkedInSignInButtonModel)

    private fun textOf(field: EditModel): String = field.inputText.get(handler) ?: ""

    /** Removes the messages under the fields. */
    fun clearErrors() {
        for (field in listOf(firstNameField, lastNameField, emailField, passwordField)) {
            if (field.hasError) showError(field, null)
        }
    }

    private fun showError(field: EditModel, message: MNString?) {
        field.hasError = message != null
        field.leftMessageText = message ?: MNString.EMPTY
        field.markPropertyChanged("LEFT_MESSAGE")
    }

    /**
     * Checks the fields; each blank or malformed one gets its message. Returns whether all are
     * valid.
     */
    fun validate(): Boolean {
        val problems = validationErrors(textOf(firstNameField), textOf(lastNameField), textOf(emailField), textOf(passwordField))
        val fields = listOf(firstNameField, lastNameField, emailField, passwordField)
        fields.forEachIndexed { index, field -> showError(field, problems[index]?.let { MNString.fromStringRes(it) }) }
        return problems.all { it == null }
    }

    /** Runs [action] when the form is valid; otherwise the fields show what is wrong. */
    fun submitForm(action: MNAction) {
        if (validate()) MNCallback.safeInvoke(action) else Timber.d("Sign-up form refused")
    }

    fun performAction(action: MNAction) = submitForm(action)

    /** Runs [action] as the sign-up step (the form was checked before). */
    fun performSignUp(action: MNAction) = submitForm(action)

    fun onInputChanged(value: Any?) {
        if (!emailField.hasFocus) clearErrors()
        signUpButton.markEnabled(true)
    }

    /**
     * Creates the member from [ExternalOnboarding.userCredentials] in the network signed up to and
     * signs them in; then [onAuthorized] runs, else the error shows and [onFailed] runs.
     * [requiresApproval]: the network is private or paid (the membership status follows).
     */
    fun performUserAuthorization(requiresApproval: Boolean, onAuthorized: () -> Any?, onFailed: () -> Any?) {
        if (AppSession.isActive) {
            onAuthorized()
            return
        }
        signUpButton.markBusy()
        AppSession.signUp(handler, contextualNetwork.id, ExternalOnboarding.userCredentials, MNConsumer<AppSessionResult> { result ->
            signUpButton.markIdle()
            if (result.isSuccess) {
                Timber.d("Signed up (approval needed: %s)", requiresApproval)
                onAuthorized()
            } else {
                DialogUtil.showError(result.originalError)
                onFailed()
            }
        })
    }

    /**
     * The new member is in the network signed up to; [onJoined] runs (or [onFailed]). A plan chosen
     * on its page before the account existed (a visitor's plan link) is bought first: a free plan
     * is joined, a paid one is refused unpaid and the member is told.
     */
    fun joinIntermediateNetwork(onJoined: () -> Any?, onFailed: () -> Any?) {
        if (!AppSession.isActive) onFailed() else ExternalOnboarding.buySelectedPlan(handler, onJoined)
    }

    /** Watches [field]: editing it clears the messages once it loses focus and re-enables the button. */
    fun watch(field: EditModel): SwitchedBiConsumer = SwitchedBiConsumer(field, this)

    companion object {
        /** Shortest password accepted. */
        const val MIN_PASSWORD_LENGTH = 8

        /**
         * The message for each of first name, last name, e-mail and password, null when the value
         * is fine.
         */
        @JvmStatic
        fun validationErrors(firstName: String, lastName: String, email: String, password: String): List<Int?> = listOf(
            if (firstName.isBlank()) R.string.error_first_name_blank else null,
            if (lastName.isBlank()) R.string.error_last_name_blank else null,
            when {
                email.isBlank() -> R.string.error_email_blank
                !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() -> R.string.error_email_invalid
                else -> null
            },
            when {
                password.isEmpty() -> R.string.error_password_blank
                password.length < MIN_PASSWORD_LENGTH -> R.string.error_password_short
                else -> null
            }
        )
    }
}
