package com.syrino.android.contexts

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.syrino.android.app.events.EventBus
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** The Application: holds the running MainActivity, the app-wide scope and the event buses. */
class MBApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        // OneLink deep links: the value AppsFlyer resolves opens through the app's deep-link handling.
        com.facebook.appevents.a_2.linkOpener = com.facebook.appevents.a_2.LinkOpener { link -> DeepLinkManager.handleLink(link) }
        AppsFlyerLib.getInstance().subscribeForDeepLink(androidx.media3.extractor.a_2(1))
    }

    companion object {
        private lateinit var instance: MBApplication

        private var runningActivity: MainActivity? = null

        /** The running MainActivity; callers use it as `mainActivity` and as `getMainActivity()`. */
        @get:JvmName("mainActivityProperty")
        var mainActivity: MainActivity
            get() = getMainActivity()
            set(value) {
                runningActivity = value
            }

        @JvmStatic
        fun getMainActivity(): MainActivity = runningActivity ?: throw UninitializedPropertyAccessException("MainActivity has not started")

        @JvmStatic
        val isMainActivityInitialized: Boolean get() = runningActivity != null

        @JvmStatic
        val context: Context get() = instance

        @JvmStatic
        val scope: CoroutineScope = MainScope()

        @JvmStatic
        val eventBus = EventBus<Any>()

        @JvmStatic
        val navigationBus = EventBus<Any>()

        private var intercomInitialized = false

        /** Sets up the support chat client once; later calls do nothing (the stand-in needs no keys). */
        @JvmStatic
        fun initializeIntercom() {
            if (intercomInitialized) return
            intercomInitialized = true
            timber.log.Timber.d("Support chat client initialised")
        }
    }
}
