/*
 * Three tests run from the app's launch: a sign-up form refused with empty fields, an invalid
 * forgot-password address, and a reset mail that fails because the server is down. Each test
 * builds MainActivity, calls beginLaunch, waits for a screen with idleUntil and then acts on that
 * screen's view model. The activity is kept in a field so that dialogs() and stop can read its
 * fragment manager. stop dismisses attached dialogs first and then stops the app.
 */
package com.syrino.android.features.onboarding

import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.viewsOf
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Sign-up and forgot-password field jobs, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingFieldJobsTest {
    /**
     * JUnit makes a new instance for each test, so this initializer gives every test its own app.
     */
    private val app = TestApp()

    private var activity: MainActivity? = null

    @After
    fun stop() {
        activity?.supportFragmentManager?.fragments?.filterIsInstance<SmallDialog>()?.forEach { it.dismiss() }
        app.stop()
    }

    /**
     * Only added dialogs count, so a dismissed one still listed in the fragment manager is left
     * out. activity must be set before this is called.
     */
    private fun dialogs() = activity!!.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().filter { it.isAdded }

    /** A refused sign-up form shows its messages; typing in a field takes them away again. */
    @Test
    fun typingInARefusedSignUpFormClearsItsMessages() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ExternalOnboarding.navigator.beginLaunch()
        // The strategy is switched only after the launch has reached sign-in, so the launch does
        // not run on after the sign-up strategy has begun.
        app.idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
        // The view must exist too, because the EditText lookup below searches it.
        app.idleUntil { app.front() is ExternalSignUpFragment && app.front()!!.view != null }
        val form = (app.front() as ExternalSignUpFragment).viewModel

        // With every field empty, Create account marks first name, email and password; last name
        // is not checked here.
        form.createAccountButtonModel.signalClick()
        app.idleUntil { form.firstNameField.hasError }
        assertTrue(form.firstNameField.hasError && form.emailField.hasError && form.passwordField.hasError)
        // isNotBlank keeps a blank message from matching a blank text on screen.
        assertTrue("shown: ${app.frontTexts()}", app.frontTexts().any { it.isNotBlank() && it == form.firstNameField.leftMessageText.get(activity!!) })

        // The field is found by its hint matching the model's hint text; first throws if none
        // matches.
        val firstName = viewsOf<EditText>(app.front()!!.view).first { it.hint?.toString() == form.firstNameField.hintText.get(activity!!) }
        firstName.setText("Bea")
        app.idleUntil { !form.firstNameField.hasError }

        // Typing in one field clears the messages of all four fields, and the button is enabled
        // again.
        assertFalse(form.firstNameField.hasError || form.lastNameField.hasError || form.emailField.hasError || form.passwordField.hasError)
        assertTrue(form.createAccountButtonModel.isEnabled)
        assertTrue(app.front() is ExternalSignUpFragment)
    }

    /** An invalid address on the forgot-password prompt marks the field, and Send stays on the prompt. */
    @Test
    fun anInvalidResetAddressMarksTheField() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ExternalOnboarding.navigator.beginLaunch()
        app.idleUntil { app.front() is ExternalSignInFragment }
        (app.front() as ExternalSignInFragment).viewModel.forgotPasswordTextModel.signalClick()
        app.idleUntil { app.front() is ExternalForgotPasswordPromptFragment }
        val prompt = (app.front() as ExternalForgotPasswordPromptFragment).viewModel

        // The test expects this address to be refused by the prompt's check.
        prompt.emailEditModel.setInputText("ada@example")
        prompt.sendButton.signalClick()
        // The message is read from resources, so the wait matches whatever text the app shows.
        val message = activity!!.getString(R.string.error_email_invalid)
        app.idleUntil { app.frontTexts().contains(message) }

        assertTrue(prompt.emailEditModel.hasError)
        assertTrue("front: ${app.describe()}", app.front() is ExternalForgotPasswordPromptFragment)
    }

    /** A reset mail that cannot be sent shows the error; closing it goes back to the prompt. */
    @Test
    fun aResetMailThatCannotBeSentShowsTheErrorThenGoesBack() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ExternalOnboarding.navigator.beginLaunch()
        app.idleUntil { app.front() is ExternalSignInFragment }
        val signIn = (app.front() as ExternalSignInFragment).viewModel
        // The prompt's field is never filled in this test, so Send relies on this address carried
        // over from sign-in.
        signIn.emailInputModel.setInputText("ada@example.com")
        signIn.forgotPasswordTextModel.signalClick()
        app.idleUntil { app.front() is ExternalForgotPasswordPromptFragment }

        // With the server stopped, the send cannot complete and an error dialog appears.
        app.server.stop()
        (app.front() as ExternalForgotPasswordPromptFragment).viewModel.sendButton.signalClick()
        app.idleUntil { dialogs().isNotEmpty() }

        // The error dialog appears while the sending screen is in front.
        assertTrue("front: ${app.describe()}", app.front() is ExternalForgotPasswordSendingFragment)
        // single also asserts that exactly one dialog is added.
        assertTrue(dialogs().single().shownTexts.isNotEmpty())
        // Dismissing the error is what takes the flow back to the prompt.
        dialogs().single().dismiss()
        app.idleUntil { app.front() is ExternalForgotPasswordPromptFragment }

        assertTrue("front: ${app.describe()}", app.front() is ExternalForgotPasswordPromptFragment)
        assertTrue(dialogs().isEmpty())
    }
}
