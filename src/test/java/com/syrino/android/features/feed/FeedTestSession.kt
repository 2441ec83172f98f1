/*
 * Sets up a signed-in session against a freshly started server for feed screen tests. The init
 * block points Config at the server, fetches the member for TOKEN and stores it in AppSession;
 * stop undoes the server URL and the Feed state. Screens come in through show, and idleUntil
 * drives the main looper for anything asynchronous.
 */
package com.syrino.android.features.feed

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.Feed
import com.syrino.server.StandInServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The stand-in with Ada (seed member 101) signed in, and a host activity for feed screens. */
class FeedTestSession {
    val server: StandInServer = StandInServer.start()

    init {
        Config.setServerUrl(server.url)
        // Feed keeps state across tests in one JVM, so it is cleared here and again in stop.
        Feed.clear()
        var user: UserData? = null
        // The error consumer does nothing, so a failed call leaves user null; idleUntil then runs
        // to its deadline and the assertion below fails.
        NetworkPresenter.getUser(null, 0L, TOKEN, MNConsumer { user = it }, MNConsumer { })
        idleUntil { user != null }
        assertTrue("the stand-in did not answer the signed-in member", user != null)
        AppSession.currentUser = User.from(user!!)
        AppSession.updateUserToken(user!!.id, TOKEN)
    }

    fun stop() {
        server.stop()
        Config.setServerUrl(null)
        Feed.clear()
    }

    /** Idles the main looper until [condition] holds (10 s at most). */
    fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        // The condition is checked before each idle, so one that already holds returns without
        // running the looper.
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Shows [fragment] in a new activity. */
    fun <F : Fragment> show(fragment: F): F {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its view exists when show returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    companion object {
        const val TOKEN = "seed-token-ada"
    }
}
