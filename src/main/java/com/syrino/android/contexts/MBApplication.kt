package com.syrino.android.contexts

import android.app.Application
import android.content.Context
import com.syrino.android.app.events.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** The Application: holds the running MainActivity, the app-wide scope and the event buses. */
class MBApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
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
