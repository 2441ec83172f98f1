/*
 * Drives NetworkPresenter's token and user calls against a StandInServer that is started before
 * each test and whose url is put into Config, then cleared after. Every call goes through await,
 * which hands the presenter two consumers, records whichever fires first and pumps the Robolectric
 * main looper until it does. One test feeds the token from a sign-in into a user lookup; the other
 * checks that a rejected password reaches the error consumer as a CommandError with status 401.
 */
package com.syrino.android.app.network

import android.os.Looper
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** NetworkPresenter against the server stand-in: a parsed answer, and an error answer. */
@RunWith(RobolectricTestRunner::class)
class NetworkPresenterTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.start()
        // The presenter takes its server address from Config, so this must run before any call in
        // a test.
        Config.setServerUrl(server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        // Resetting the address after the server stops means later tests do not inherit a dead
        // url.
        Config.setServerUrl(null)
    }

    /** Runs [call] and idles the main looper until one of its consumers was called. */
    private fun await(call: (MNConsumer<Any?>, MNConsumer<CommandError>) -> Unit): Any? {
        var outcome: Any? = null
        var done = false
        // Both consumers write the same slot, so the tests tell success from failure by the type
        // of the returned value.
        call(MNConsumer { outcome = it; done = true }, MNConsumer { outcome = it; done = true })
        val deadline = System.currentTimeMillis() + 30_000
        while (!done && System.currentTimeMillis() < deadline) {
            // Callbacks posted to the main looper run only when it is idled, and the 5 ms sleep
            // gives the network work time between passes, for at most 30 seconds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("no answer from the stand-in", done)
        return outcome
    }

    @Test
    fun signInThenCurrentUserComesBackParsed() {
        val token = await { ok, error ->
            NetworkPresenter.createUserToken(null, 1L, "ada@example.com", "growmore123", ok, error)
        }
        assertTrue("expected a token, got $token", token is UserTokenData)
        token as UserTokenData
        assertEquals(101L, token.userId)

        // The token string from the first answer authenticates this second call.
        val user = await { ok, error -> NetworkPresenter.getUser(null, 0L, token.tokenString, ok, error) }
        assertTrue("expected the user, got $user", user is UserData)
        user as UserData
        assertEquals(101L, user.id)
        assertEquals("Ada", user.firstName)
        assertEquals("ada@example.com", user.email)
    }

    @Test
    fun wrongPasswordArrivesAsCommandError() {
        val outcome = await { ok, error ->
            NetworkPresenter.createUserToken(null, 1L, "ada@example.com", "not-the-password", ok, error)
        }
        assertTrue("expected a CommandError, got $outcome", outcome is CommandError)
        outcome as CommandError
        assertEquals(401, outcome.status)
        assertTrue(outcome.isCode(ErrorCode.AUTHENTICATION_FAIL))
        assertEquals("The email or password is incorrect.", outcome.message)
    }
}
