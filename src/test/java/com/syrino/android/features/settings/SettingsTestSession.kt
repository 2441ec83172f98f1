/*
 * Provides helpers shared by the settings tests. `idleUntil` repeatedly runs the main looper until
 * a condition holds or the deadline passes. `await` uses it to turn a callback-based
 * `NetworkPresenter` call into a returned value. `signInAda` chains three such calls to fill
 * `AppSession` with member 101's token, user and network 1.
 */
package com.syrino.android.features.settings

import android.os.Looper
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Idles the main looper until [condition] holds (or 10 s pass). */
fun idleUntil(condition: () -> Boolean) {
    // The deadline is 30 000 ms after the call; on timeout the function simply returns, so callers
    // assert afterwards to fail the test.
    val deadline = System.currentTimeMillis() + 30_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        // Runs the tasks posted to the main looper; the short sleep gives work on other threads
        // time to post its results.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Runs [call] against the stand-in and returns what reached one of its consumers. */
fun await(call: (MNConsumer<Any?>, MNConsumer<CommandError>) -> Unit): Any? {
    var outcome: Any? = null
    var done = false
    // Both consumers write the same slot, so the caller gets either the result or a
    // `CommandError`, and a cast to the expected type fails on an error.
    call(MNConsumer { outcome = it; done = true }, MNConsumer { outcome = it; done = true })
    idleUntil { done }
    assertTrue("no answer from the stand-in", done)
    return outcome
}

/** Signs Ada (the stand-in's member 101) in to network 1, as the app's session. */
fun signInAda() {
    // Order matters: the token is fetched and stored first because `getUser` below needs its token
    // string.
    val token = await { ok, error -> NetworkPresenter.createUserToken(null, 1L, "ada@example.com", "growmore123", ok, error) } as UserTokenData
    AppSession.updateUserToken(token.userId, token.tokenString)
    val user = await { ok, error -> NetworkPresenter.getUser(null, 0L, token.tokenString, ok, error) } as UserData
    AppSession.currentUser = User.from(user)
    val network = await { ok, error -> NetworkPresenter.getNetwork(null, 1L, true, ok, error) } as NetworkData
    AppSession.currentNetwork = Network.from(network)
}
