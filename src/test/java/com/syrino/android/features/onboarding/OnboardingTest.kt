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
        val deadline = System.currentTimeMillis() + 10_000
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
}
