package com.syrino.android.app.navigation

import com.syrino.android.TestApp
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.visibleTexts
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * Jobs of the merged callback classes, from the app's start: the HTTP/I-O error translation
 * (app.async.DispatchingConsumer 18), the maintenance screen at start (MultiResultConsumer 8) and its
 * reboot (app.dispatch7.DeferredActionConsumer 2), the
 * background refresh on returning to the app (app.action.dispatch.MultiActionConsumer 2) and
 * switching the tab of the space already shown (app.dispatch.DeferredAction 3).
 */
@RunWith(RobolectricTestRunner::class)
class MergedCallbackJobsTest {
    private val app = TestApp()

    @After
    fun stop() = app.stop()

    /** Starts the app and signs Ada in on the sign-in screen; she lands on the main screen. */
    private fun signedIn(): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        ExternalOnboarding.navigator.beginLaunch()
        app.idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }
        ExternalSignInFragmentModel(controller.get()).apply { strategy = ExternalOnboarding.navigator.currentStrategy!! }
            .signIn("ada@example.com", "growmore123")
        app.idleUntil { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment is SolmeBexCollectionFragment }
        assertTrue(FragmentNavigator.isMainFragmentShowing())
        return controller
    }

    private fun failureOf(call: (MNConsumer<CommandError>) -> Unit): CommandError {
        var error: CommandError? = null
        call(MNConsumer { error = it })
        app.idleUntil { error != null }
        return error ?: throw AssertionError("no error arrived")
    }

    @Test
    fun httpAndNetworkFailuresAreTranslated() {
        signedIn()
        // A 404 answer: the item is gone.
        val missing = failureOf { NetworkPresenter.getMember(null, 999L, null, it) }
        assertEquals(404, missing.status)
        assertTrue(missing.isCode(ErrorCode.GENERIC_SERVER_ERROR))
        assertEquals("This item has been deleted.", missing.message)
        // A 401 keeps the server's message.
        val wrong = failureOf { NetworkPresenter.createUserToken(null, 1L, "ada@example.com", "nope", null, it) }
        assertTrue(wrong.isCode(ErrorCode.AUTHENTICATION_FAIL))
        assertEquals("The email or password is incorrect.", wrong.message)
        // The server cannot be reached: an I/O failure.
        app.server.stop()
        val offline = failureOf { NetworkPresenter.getMember(null, 102L, null, it) }
        assertTrue(offline.isCode(ErrorCode.NETWORK_ERROR))
    }

    /**
     * Starts the app while the server is under maintenance (the same server, its state kept): the
     * error screen shows its message; once the maintenance is over, Try again; then [after].
     */
    private fun tryAgainAfterMaintenance(after: () -> Unit) {
        val state = app.server.snapshot().apply { addProperty("maintenance_message", "Down for maintenance") }
        val port = java.net.URI(app.server.url).port
        app.server.stop()
        var server = StandInServer.start(state.toString(), port)
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            app.idleUntil { (FragmentNavigator.currentFragment as? ErrorFragment)?.view != null }
            val error = FragmentNavigator.currentFragment as? ErrorFragment ?: throw AssertionError(app.describe())
            assertTrue(app.describe(), "Down for maintenance" in visibleTexts(error.requireView()))

            server.stop()
            server = StandInServer.start(state.apply { remove("maintenance_message") }.toString(), port)
            error.requireView().findViewById<View>(R.id.action_button).performClick()
            after()
        } finally {
            server.stop()
        }
    }

    @Test
    fun aServerUnderMaintenanceShowsItsMessageAndTryAgainBootsIntoTheSession() {
        app.signIn()
        tryAgainAfterMaintenance {
            app.idleUntil { FragmentNavigator.isMainFragmentShowing() }
            assertTrue(app.describe(), FragmentNavigator.isMainFragmentShowing())
        }
    }

    /** Without a stored session, Try again goes on from the splash to sign-in, as the first boot does. */
    @Test
    fun tryAgainWithoutASessionGoesOnToSignIn() = tryAgainAfterMaintenance {
        app.idleUntil { ExternalOnboarding.navigator.currentStrategy?.currentScreenType == ExternalOnboardingScreen.SIGN_IN }
        app.signInOnScreen()
        app.idleUntil { FragmentNavigator.isMainFragmentShowing() }
        assertTrue(app.describe(), FragmentNavigator.isMainFragmentShowing())
    }

    @Test
    fun returningToTheAppRefreshesChatsAndNotificationsInTheBackground() {
        val controller = signedIn()
        Conversations.clear()
        NotificationManager.clear()
        controller.pause().stop()
        controller.restart().start().resume()
        app.idleUntil { Conversations.items.isNotEmpty() && NotificationManager.items.isNotEmpty() }

        assertTrue(Conversations.items.any { it.id == 201L })
        assertTrue(NotificationManager.items.any { it.id == 601L })
    }

    @Test
    fun askingForTheShownSpacesTabSwitchesInPlace() {
        signedIn()
        com.syrino.android.app.navigation.deeplink.DeepLinkManager.handleLink("https://syrino.app/spaces/1/spaces/13", false)
        val shown = { FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment as? SolmeBexFragment }
        app.idleUntil { shown()?.currentSpaceId == 13L && shown()!!.childFragmentManager.fragments.isNotEmpty() }
        val space = shown()!!
        val firstContent = space.childFragmentManager.fragments.last()

        // Composting's only tab is its course: asking for it again keeps the screen and makes the tab anew.
        sendNavigationCommand(NavigateToSpace(13L, featureName = "course"))
        app.idleUntil { space.childFragmentManager.fragments.lastOrNull().let { it != null && it !== firstContent } }

        assertTrue(shown() === space)
        assertEquals(0, space.tabsComponent.model.selectedTabIndex)
        assertTrue(space.childFragmentManager.fragments.last() !== firstContent)
    }
}
