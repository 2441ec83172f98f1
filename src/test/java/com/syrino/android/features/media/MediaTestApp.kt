package com.syrino.android.features.media

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MainActivity
import com.syrino.server.StandInServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app booted against the stand-in with Ada's session, launched with a link (as DeepLinkScreensTest does). */
class MediaTestApp {
    val server: StandInServer = StandInServer.start().also { Config.setServerUrl(it.url) }

    fun stop() {
        server.stop()
        Config.setServerUrl(null)
    }

    /** Idles the main looper until [condition] holds (10 s at most). */
    fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** What the app shows now (front screen, main container's screen, texts), for failure messages. */
    fun describe(): String {
        val front = com.syrino.android.app.navigation.FragmentNavigator.currentFragment
        val inMain = com.syrino.android.app.navigation.FragmentNavigator.mainFragment?.mainContainer?.currentChildFragment
        val texts = front?.view?.let { com.syrino.android.visibleTexts(it) }.orEmpty().take(30)
        return "front=${front?.javaClass?.simpleName} main=${inMain?.javaClass?.simpleName} texts=$texts"
    }

    /** Boots with Ada's stored session and launches MainActivity with [link]. */
    fun launchWith(link: String): MainActivity {
        App.continueBoot(null, null)
        idleUntil { App.bootStage == 2 && AppConfig.appToken.isNotBlank() }
        var result: AppSessionResult? = null
        AppSession.signIn(null, 1L, "ada@example.com", "growmore123", MNConsumer { result = it })
        idleUntil { result != null }
        AppSession.setCurrentState(AppSession.STATE_NONE)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }
}

/** Every view of [root]'s tree of type [T]. */
inline fun <reified T : View> viewsOf(root: View?): List<T> = allViews(root).filterIsInstance<T>()

/** [root] and every view below it. */
fun allViews(root: View?): List<View> = when (root) {
    null -> emptyList()
    is ViewGroup -> listOf(root) + (0 until root.childCount).flatMap { allViews(root.getChildAt(it)) }
    else -> listOf(root)
}
