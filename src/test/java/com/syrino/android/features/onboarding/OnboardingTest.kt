package com.syrino.android.features.onboarding

import android.os.Looper
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.app.component.button.ButtonModel
import android.app.AlertDialog
import org.robolectric.shadows.ShadowAlertDialog
import com.syrino.server.StandInServer
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The way into the app, from the start, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start()
        Config.setServerUrl(server.url)
    }

    @After
    fun tearDown() {
        server.stop()
        Config.setServerUrl(null)
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** Job 1: with no stored session the splash boots and onboarding goes on to sign-in. */
    @Test
    fun bootWithoutSessionReachesSignIn() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ExternalOnboarding.navigator.beginLaunch()
        idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }

        assertEquals(3, App.bootStage)
        assertFalse(AppSession.isActive)
        assertEquals(ExternalOnboardingScreen.SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.currentScreenType)
    }

    /** Job 2: signing in with the seeded member makes the session current and enters the network. */
    @Test
    fun signInWithSeededMemberReachesMainScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ExternalOnboarding.navigator.beginLaunch()
        idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }
        var launched = false
        MBApplication.scope.launch { MBApplication.eventBus.subscribe().filterIsInstance<App.LaunchCoreEvent>().first(); launched = true }

        ExternalSignInFragmentModel(activity).apply { strategy = ExternalOnboarding.navigator.currentStrategy!! }
            .signIn("ada@example.com", "growmore123")
        idleUntil { launched }

        assertTrue(AppSession.isActive)
        assertEquals(101L, AppSession.currentUser.id)
        assertTrue(launched)
        assertNull(ExternalOnboarding.navigator.currentStrategy)
    }

    /** Job 3: a malformed e-mail is refused, by the form and by the server. */
    @Test
    fun malformedSignUpFieldIsRefused() {
        val errors = ExternalSignUpFragmentModel.validationErrors("Bea", "Lark", "bea-at-example", "longenough1")
        assertEquals(listOf(null, null, R.string.error_email_invalid, null), errors)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        val credentials = ExternalUserCredentials().apply {
            firstName = "Bea"; lastName = "Lark"; email = "bea-at-example"; setPassword("longenough1", "longenough1")
        }
        App.continueBoot(null, null)
        idleUntil { App.bootStage == 2 && com.syrino.android.app.managers.AppConfig.appToken.isNotBlank() }
        var result: AppSessionResult? = null
        AppSession.signUp(null, 1L, credentials, MNConsumer { result = it })
        idleUntil { result != null }

        assertEquals(AppSessionResult.SIGN_UP_FAILURE, result?.errorCode)
        assertEquals(422, result?.originalError?.status)
        assertFalse(AppSession.isActive)
        assertTrue(server.snapshot().getAsJsonArray("members").none { it.asJsonObject.get("email").asString == "bea-at-example" })
    }
    /** Signs Ada in as the sign-in screen does, once the boot has reached it; waits for the main screen. */
    private fun signInOnTheSignInScreen(activity: MainActivity) {
        ExternalOnboarding.navigator.beginLaunch()
        idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }
        ExternalSignInFragmentModel(activity).apply { strategy = ExternalOnboarding.navigator.currentStrategy!! }
            .signIn("ada@example.com", "growmore123")
        idleUntil { FragmentNavigator.mainFragment != null }
        assertTrue(AppSession.isActive)
    }

    /** Jobs 1 and 2: a session stored by an earlier sign-in is restored at the start: the main screen, no sign-in. */
    @Test
    fun storedSessionBootsToTheMainScreen() {
        App.continueBoot(null, null)
        idleUntil { App.bootStage == 2 && com.syrino.android.app.managers.AppConfig.appToken.isNotBlank() }
        var result: AppSessionResult? = null
        AppSession.signIn(null, 1L, "ada@example.com", "growmore123", MNConsumer { result = it })
        idleUntil { result != null }
        // The app starts again: only what was stored is left.
        AppSession.setCurrentState(AppSession.STATE_NONE)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { FragmentNavigator.mainFragment != null }

        assertTrue(FragmentNavigator.mainFragment != null)
        assertTrue(AppSession.isActive)
        assertEquals(101L, AppSession.currentUser.id)
        assertEquals(1L, AppSession.currentNetwork.id)
    }

    /** Job 2: a stored token the server no longer accepts sends the member back to sign-in. */
    @Test
    fun rejectedStoredTokenGoesBackToSignIn() {
        App.continueBoot(null, null)
        idleUntil { App.bootStage == 2 && com.syrino.android.app.managers.AppConfig.appToken.isNotBlank() }
        var result: AppSessionResult? = null
        AppSession.signIn(null, 1L, "ada@example.com", "growmore123", MNConsumer { result = it })
        idleUntil { result != null }
        AppSession.updateUserToken(101L, "revoked-token")
        AppSession.setCurrentState(AppSession.STATE_NONE)

        Robolectric.buildActivity(MainActivity::class.java).setup()
        ExternalOnboarding.navigator.beginLaunch()
        idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }

        assertEquals(ExternalOnboardingScreen.SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.currentScreenType)
        assertFalse(AppSession.isActive)
        assertNull(FragmentNavigator.mainFragment)
    }

    /** Job 3: the sign-up form creates the member on the server, signs them in and goes on. */
    @Test
    fun signUpCreatesTheMemberAndSignsIn() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ExternalOnboarding.navigator.beginLaunch()
        idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }
        // The sign-in screen's "sign up" line.
        ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
        idleUntil { FragmentNavigator.currentFragment is ExternalSignUpFragment }
        (FragmentNavigator.currentFragment as ExternalSignUpFragment).viewModel.signUpAsBea()
        idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType != ExternalOnboardingScreen.SIGN_UP }

        val member = server.snapshot().getAsJsonArray("members").map { it.asJsonObject }
            .single { it.get("email").asString == "bea@example.com" }
        assertEquals("Bea", member.get("first_name").asString)
        assertTrue(AppSession.isActive)
        assertEquals(member.get("id").asLong, AppSession.currentUser.id)
        assertEquals(ExternalOnboardingScreen.SHARE_LOCATION, ExternalOnboarding.navigator.currentStrategy?.currentScreenType)
    }

    /** Job 6: Sign Out in the settings, confirmed, ends the session and goes back to sign-in. */
    @Test
    fun signOutFromSettingsGoesBackToSignIn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signInOnTheSignInScreen(activity)
        FragmentNavigator.showFragment(SettingsRootFragment())
        idleUntil { FragmentNavigator.currentFragment is SettingsRootFragment }
        val settings = FragmentNavigator.currentFragment as SettingsRootFragment
        val signOut = settings.bodyComponents.map { it.model }.filterIsInstance<ButtonModel>()
            .single { it.buttonText.toString() == "Sign Out" }
        val token = AppSession.getUserToken(101L)
        signOut.signalClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().last()
        dialog.onChosen(dialog.gutters.single { it.title.toString() == "Sign Out" })
        idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }

        assertEquals(ExternalOnboardingScreen.SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.currentScreenType)
        assertFalse(AppSession.isActive)
        assertFalse(AppSession.hasUserToken(1L))
        // The server forgot the token the app used.
        assertTrue(server.snapshot().getAsJsonArray("user_tokens").none { it.asJsonObject.get("token").asString == token })
    }

    /** Job 6: deleting the account, confirmed, removes the member on the server and signs out. */
    @Test
    fun deleteAccountRemovesTheMemberAndSignsOut() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signInOnTheSignInScreen(activity)
        FragmentNavigator.showFragment(SettingsDeleteAccountFragment.create())
        idleUntil { FragmentNavigator.currentFragment is SettingsDeleteAccountFragment }
        (FragmentNavigator.currentFragment as SettingsDeleteAccountFragment).promptForConfirmation()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }

        assertTrue(server.snapshot().getAsJsonArray("members").none { it.asJsonObject.get("id").asLong == 101L })
        assertFalse(AppSession.isActive)
        assertEquals(ExternalOnboardingScreen.SIGN_IN, ExternalOnboarding.navigator.currentStrategy?.currentScreenType)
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
