package com.syrino.android.app.navigation.deeplink

import android.content.Intent
import app.deeplink.LaunchResultConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.ErrorCode
import timber.log.Timber

/**
 * Holds what the app was launched with until the main screen can show it: a [deferredIntent]
 * carrying a link, and intent actions to retry once the launch is [State.READY]. The main
 * container calls [handleDeferredIntentOrDeepLink] once its first screen is up.
 */
object LaunchManager {

    enum class State { LAUNCHING, READY }

    private var state = State.LAUNCHING
    private val pendingActions = mutableListOf<() -> Unit>()

    /** An intent whose link waits for the main screen. */
    @JvmStatic
    var deferredIntent: Intent? = null

    @JvmStatic
    fun isReady(): Boolean = state == State.READY

    @JvmStatic
    fun getState(): State = state

    /** Moves to [newState]; becoming READY runs the intent actions that waited for it. */
    @JvmStatic
    fun updateState(newState: State) {
        state = newState
        if (newState == State.READY && pendingActions.isNotEmpty()) {
            val actions = pendingActions.toList()
            pendingActions.clear()
            actions.forEach { it.invoke() }
        }
    }

    /** A new launch of the app: intent actions wait for READY again; nothing waits from an earlier launch. */
    @JvmStatic
    fun beginLaunch() {
        state = State.LAUNCHING
        pendingActions.clear()
        deferredIntent = null
    }

    /** Same as [updateState]. */
    @JvmStatic
    fun changeState(newState: State) = updateState(newState)

    /** Runs [action] for [intent] now if the launch is ready, else once it is. */
    @JvmStatic
    fun doSaIntentActionAgain(intent: Intent, action: () -> Unit) {
        if (isReady()) {
            action.invoke()
        } else {
            Timber.d("Launch not ready, retrying intent %s later", intent)
            pendingActions.add(action)
        }
    }

    /**
     * Opens the deferred intent's link, else the deferred deep link; [onResult] hears how it went
     * (a canceled-operation error when there was nothing to open).
     */
    @JvmStatic
    fun handleDeferredIntentOrDeepLink(onResult: (DeepLinkResult) -> Unit, animated: Boolean, launchBrowser: Boolean) {
        updateState(State.READY)
        val callback = LaunchResultConsumer(onResult, 0)
        val intent = deferredIntent
        deferredIntent = null
        val link = intent?.getStringExtra("link") ?: intent?.data?.toString()
        when {
            link != null -> {
                Timber.d("Handling deferred intent link %s", link)
                DeepLinkManager.handleLink(link, false, false, animated, launchBrowser, callback)
            }
            DeepLinkManager.hasDeferredLink() -> DeepLinkManager.handleDeferredLink(callback, animated, launchBrowser)
            else -> callback.accept(DeepLinkResult.endpointError(CommandError.genericError(ErrorCode.CANCELED_OPERATION)))
        }
    }
}
