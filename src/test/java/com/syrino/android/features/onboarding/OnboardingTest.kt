package com.syrino.android.features.onboarding

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.linkedin.oauth.LinkedInOAuth
import com.syrino.android.R
import com.syrino.android.TestApp
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.contexts.MainActivity
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The way into the app, from the start, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val app = TestApp()
    private val server get() = app.server

    @After
    fun tearDown() {
        GoogleSignIn.pickAccount(null)
        LinkedInOAuth.pickAccount(null)
        app.stop()
    }

    /** With no stored session the splash boots and onboarding goes on to sign-in. */
    @Test
    fun bootWithoutSessionReachesSignIn() {
        app.launchSignedOut()

        assertEquals(3, App.bootStage)
        assertFalse(AppSession.isActive)
        assertEquals(ExternalOnboardingScreen.SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.currentScreenType)
    }

    /** Signing in with the seeded member makes the session current and enters the network. */
    @Test
    fun signInWithSeededMemberReachesMainScreen() {
        app.launchSignedOut()
        var launched = false
        MBApplication.scope.launch { MBApplication.eventBus.subscribe().filterIsInstance<App.LaunchCoreEvent>().first(); launched = true }

        app.signInOnScreen()
        app.idleUntil { launched }

        assertTrue(AppSession.isActive)
        assertEquals(101L, AppSession.currentUser.id)
        assertTrue(launched)
        assertNull(ExternalOnboarding.navigator.currentStrategy)
    }

    /** Sign-in was refused: a message dialog says [message], no one is signed in and sign-in shows; the dialog. */
    private fun assertRefusedWith(activity: MainActivity, message: String): SmallDialog {
        app.idleUntil { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().last()
        assertEquals(message, dialog.subtitle.get(activity))
        assertFalse(AppSession.isActive)
        assertEquals(ExternalOnboardingScreen.SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.currentScreenType)
        return dialog
    }

    /** A wrong password is refused (SignInFailureConsumer): the server's message shows, sign-in stays. */
    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val activity = app.launchSignedOut()
        app.signInOnScreen(password = "not-the-password")
        assertRefusedWith(activity, "The email or password is incorrect.")
    }

    /** With Ada's Google account picked, "Continue with Google" signs her in with its token and enters the network. */
    @Test
    fun googleAccountSignsInAndReachesMainScreen() {
        app.launchSignedOut()
        GoogleSignIn.pickAccount("ada@example.com")

        app.tap("Continue with Google")
        app.idleUntil { FragmentNavigator.mainFragment != null }

        assertTrue(AppSession.isActive)
        assertEquals(101L, AppSession.currentUser.id)
    }

    /** A Google account no member has is refused: the server's message shows and sign-in shows again. */
    @Test
    fun googleAccountOfNoMemberIsRefused() {
        val activity = app.launchSignedOut()
        GoogleSignIn.pickAccount("nobody@example.com")

        app.tap("Continue with Google")
        assertRefusedWith(activity, "No member has this account.")
    }

    /**
     * "Continue with LinkedIn" with no LinkedIn account picked says it is not available and sign-in
     * stays; with Ada's picked, the LinkedIn dialog's token signs her in and enters the network.
     */
    @Test
    fun linkedInSignsInWithThePickedAccount() {
        val activity = app.launchSignedOut()
        app.tap("Continue with LinkedIn")
        assertRefusedWith(activity, "Signing in with this provider is not available. Please use your email address.").dismiss()
        LinkedInOAuth.pickAccount("ada@example.com")
        app.tap("Continue with LinkedIn")
        app.idleUntil { FragmentNavigator.mainFragment != null }

        assertTrue(AppSession.isActive)
        assertEquals(101L, AppSession.currentUser.id)
    }

    /** A malformed e-mail is refused, by the form and by the server. */
    @Test
    fun malformedSignUpFieldIsRefused() {
        val errors = ExternalSignUpFragmentModel.validationErrors("Bea", "Lark", "bea-at-example", "longenough1")
        assertEquals(listOf(null, null, R.string.error_email_invalid, null), errors)

        app.launchSignedOut()
        val credentials = ExternalUserCredentials().apply {
            firstName = "Bea"; lastName = "Lark"; email = "bea-at-example"; setPassword("longenough1", "longenough1")
        }
        var result: AppSessionResult? = null
        AppSession.signUp(null, 1L, credentials, MNConsumer { result = it })
        app.idleUntil { result != null }

        assertEquals(AppSessionResult.SIGN_UP_FAILURE, result?.errorCode)
        assertEquals(422, result?.originalError?.status)
        assertFalse(AppSession.isActive)
        assertTrue(server.snapshot().getAsJsonArray("members").none { it.asJsonObject.get("email").asString == "bea-at-example" })
    }

    /** A session stored by an earlier sign-in is restored at the start: the main screen, no sign-in. */
    @Test
    fun storedSessionBootsToTheMainScreen() {
        app.launchWith()
        app.idleUntil { FragmentNavigator.mainFragment != null }

        assertTrue(FragmentNavigator.mainFragment != null)
        assertTrue(AppSession.isActive)
        assertEquals(101L, AppSession.currentUser.id)
        assertEquals(1L, AppSession.currentNetwork.id)
    }

    /** A stored token the server no longer accepts sends the member back to sign-in. */
    @Test
    fun rejectedStoredTokenGoesBackToSignIn() {
        app.signIn()
        AppSession.updateUserToken(101L, "revoked-token")
        app.launchSignedOut()

        assertEquals(ExternalOnboardingScreen.SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.currentScreenType)
        assertFalse(AppSession.isActive)
        assertNull(FragmentNavigator.mainFragment)
    }

    /** The sign-up form creates the member on the server, signs them in and goes on. */
    @Test
    fun signUpCreatesTheMemberAndSignsIn() {
        app.launchSignedOut()
        app.signUpOnScreen()
        app.idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType != ExternalOnboardingScreen.SIGN_UP }

        val member = server.snapshot().getAsJsonArray("members").map { it.asJsonObject }
            .single { it.get("email").asString == "bea@example.com" }
        assertEquals("Bea", member.get("first_name").asString)
        assertTrue(AppSession.isActive)
        assertEquals(member.get("id").asLong, AppSession.currentUser.id)
        assertEquals(ExternalOnboardingScreen.SHARE_LOCATION, ExternalOnboarding.navigator.currentStrategy?.currentScreenType)
    }

    /**
     * Sign Out in Settings (Profile → Settings, in its popup), confirmed, ends the session and
     * goes back to sign-in; signing in again lands on the main screen.
     */
    @Test
    fun signOutFromSettingsThenSignInAgainReachesTheMainScreen() {
        val activity = app.openSettings()
        val token = AppSession.getUserToken(101L)
        app.tap("Sign Out")
        app.idleUntil { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().last()
        dialog.onChosen(dialog.gutters.single { it.title.toString() == "Sign Out" })
        app.idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }

        assertEquals(ExternalOnboardingScreen.SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.currentScreenType)
        assertFalse(AppSession.isActive)
        assertFalse(AppSession.hasUserToken(1L))
        // The server forgot the token the app used.
        assertTrue(server.snapshot().getAsJsonArray("user_tokens").none { it.asJsonObject.get("token").asString == token })

        app.signInOnScreen()
        app.idleUntil { FragmentNavigator.isMainFragmentShowing() }
        assertTrue(app.describe(), FragmentNavigator.isMainFragmentShowing() && AppSession.isActive)
    }
}

/** Fills the sign-up form as Bea Lark (bea@example.com) and submits it. */
internal fun ExternalSignUpFragmentModel.signUpAsBea() {
    firstNameField.setInputText("Bea")
    lastNameField.setInputText("Lark")
    emailField.setInputText("bea@example.com")
    passwordField.setInputText("longenough1")
    createAccountButtonModel.signalClick()
}
