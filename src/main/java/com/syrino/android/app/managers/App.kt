package com.syrino.android.app.managers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Drives the app through its boot and session changes. What the screens must do (show the main
 * screens, go back to onboarding, show a fatal error) is announced on [MBApplication.eventBus]
 * as [LaunchCoreEvent], [SignedOutEvent], [NetworkSwitchedEvent] and [TerminalFailureEvent].
 */
object App {

    /** The main screens are to be shown (the member is signed in). */
    data class LaunchCoreEvent(val animated: Boolean)

    /** The member signed out; onboarding starts again in [AppSession.intermediateNetwork]. */
    object SignedOutEvent

    /** The member now is in network [networkId]. */
    data class NetworkSwitchedEvent(val networkId: Long)

    /** The app cannot go on (e.g. its token was rejected); [reason] is for the log. */
    data class TerminalFailureEvent(val reason: String)

    /** 0 not started, 1 configuration, 2 session, 3 finished, -1 failed. */
    @JvmStatic
    var bootStage: Int = 0
        private set

    @JvmStatic
    fun setBootStage(stage: Int) {
        Timber.d("Boot stage %s", stage)
        bootStage = stage
    }

    private fun announce(event: Any) {
        MBApplication.eventBus.send(event, MBApplication.scope)
    }

    /**
     * Ends the boot. With an active session the main screens are launched and [consumer] gets true
     * (the flow was rerouted); otherwise it gets false and onboarding goes on.
     */
    @JvmStatic
    fun finishBoot(handler: SubscriptionHandler?, consumer: MNConsumer<in Boolean>?) {
        setBootStage(3)
        if (AppSession.getCurrentState() == AppSession.STATE_ACTIVE && AppSession.hasCurrentUser()) {
            Timber.d("Boot finished with an active session")
            launchAppCore(false)
            MNCallback.safeInvoke(consumer, true)
        } else {
            Timber.d("Boot finished without a session")
            MNCallback.safeInvoke(consumer, false)
        }
    }

    /** Shows the main screens. */
    @JvmStatic
    fun launchAppCore(animated: Boolean) {
        Timber.d("Launching app core (animated: %s)", animated)
        announce(LaunchCoreEvent(animated))
    }

    /** Stops the app on a fatal problem: the boot is marked failed and the screens told. */
    @JvmStatic
    @JvmOverloads
    fun beginTerminalFailure(reason: String = "") {
        Timber.e("Terminal failure: %s", reason)
        setBootStage(-1)
        announce(TerminalFailureEvent(reason))
    }

    /**
     * Signs the member out of the current network (the server forgets the token). [consumer] gets
     * true once signed out, false when it failed.
     */
    @JvmStatic
    fun signOut(handler: SubscriptionHandler?, consumer: MNConsumer<in Boolean>?) {
        val networkId = AppSession.currentNetworkIdOrNull()
        if (networkId == null) {
            MNCallback.safeInvoke(consumer, true)
            return
        }
        AppSession.terminateSession(handler, networkId, true, MNConsumer<AppSessionResult> { result ->
            if (result.isSuccess) {
                Timber.d("Signed out of network %s", networkId)
                MNCallback.safeInvoke(consumer, true)
                AppSession.intermediateNetwork = AppConfig.primaryNetwork
                announce(SignedOutEvent)
            } else {
                Timber.w("Could not sign out: %s", result.originalError.message)
                MNCallback.safeInvoke(consumer, false)
            }
        })
    }

    /**
     * Moves the member to network [networkId] where they are signed in on this device. [consumer]
     * gets true when the switch was made, false otherwise.
     */
    @JvmStatic
    fun switchToNetwork(handler: SubscriptionHandler?, networkId: Long, consumer: MNConsumer<in Boolean>?) {
        if (AppSession.currentNetworkIdOrNull() == networkId && AppSession.isActive) {
            MNCallback.safeInvoke(consumer, true)
            return
        }
        if (!AppSession.hasUserToken(networkId)) {
            Timber.w("Not signed in to network %s", networkId)
            MNCallback.safeInvoke(consumer, false)
            return
        }
        AppSession.switchSession(handler, networkId, MNConsumer<AppSessionResult> { result ->
            if (result.isSuccess) {
                announce(NetworkSwitchedEvent(networkId))
                launchAppCore(true)
            }
            MNCallback.safeInvoke(consumer, result.isSuccess)
        })
    }

    /**
     * Starts again from the configuration (with an application token made first when there is none):
     * loads it, reads the saved session and restores it.
     * [consumer] gets true when a session is active afterwards.
     */
    @JvmStatic
    fun reboot(handler: SubscriptionHandler?, consumer: MNConsumer<in Boolean>?) {
        setBootStage(1)
        // The configuration's outcome goes to the app's reboot path (DeferredActionConsumer 2).
        val rebooted = app.dispatch7.DeferredActionConsumer(handler, consumer ?: MNConsumer<Boolean> {}, false, 2)
        val configure = MNAction {
            NetworkPresenter.getConfiguration(handler,
                MNConsumer<AppConfigData> { data -> AppConfig.handleConfigSuccess(rebooted, data) },
                MNConsumer<CommandError> { error -> AppConfig.handleConfigFailure(rebooted, error) })
        }
        // A boot stopped before it had an application token makes one first (MainScreenLambda 7).
        if (AppConfig.appToken.isNotBlank()) configure.run()
        else NetworkPresenter.createAppToken(handler,
            MNConsumer<com.syrino.android.data.json.AppTokenData> { token -> AppConfig.setupToken(token.tokenString); configure.run() },
            MNConsumer<CommandError> { error -> AppConfig.handleConfigFailure(rebooted, error) })
    }

    /**
     * Fetches the current network and/or member again, then runs [onSuccess] (also when a fetch
     * failed, which is logged). [showLoading] and [broadcast] are only logged.
     */
    @JvmStatic
    fun refresh(
        handler: SubscriptionHandler?,
        onSuccess: MNAction?,
        showLoading: Boolean,
        refreshNetwork: Boolean,
        refreshUser: Boolean,
        broadcast: Boolean
    ) {
        Timber.d("Refreshing (loading %s, network %s, user %s, broadcast %s)", showLoading, refreshNetwork, refreshUser, broadcast)
        val afterUser = MNConsumer<AppSessionResult> { result ->
            if (result.isFailure) Timber.w("User refresh failed: %s", result.originalError.message)
            MNCallback.safeInvoke(onSuccess)
        }
        val afterNetwork = MNConsumer<AppSessionResult> { result ->
            if (result.isFailure) Timber.w("Network refresh failed: %s", result.originalError.message)
            if (refreshUser) AppSession.synchronize(handler, afterUser) else MNCallback.safeInvoke(onSuccess)
        }
        if (refreshNetwork) AppSession.fetchCurrentNetworkData(afterNetwork, handler)
        else afterNetwork.accept(AppSessionResult.success())
    }

    // region boot

    /**
     * The boot's first stage: loads the configuration, reads the saved session and restores it.
     * [consumer] gets false (the boot goes on to [finishBoot]); a configuration that cannot be
     * loaded ends in [beginTerminalFailure] and true (the flow was rerouted).
     */
    @JvmStatic
    fun continueBoot(handler: SubscriptionHandler?, consumer: MNConsumer<in Boolean>?) {
        setBootStage(1)
        NetworkPresenter.getConfiguration(handler,
            MNConsumer<AppConfigData> { data ->
                AppConfig.load(data)
                setBootStage(2)
                AppSession.initialize(AppConfig.getPrimaryNetwork())
                val restoreSession = MNAction {
                    if (AppSession.getCurrentState() == AppSession.STATE_PENDING_REFRESH) {
                        AppSession.restore(handler, MNConsumer<AppSessionResult> { result ->
                            Timber.d("Session restore: %s", result)
                            MNCallback.safeInvoke(consumer, false)
                        })
                    } else {
                        MNCallback.safeInvoke(consumer, false)
                    }
                }
                if (AppConfig.appToken.isNotBlank()) restoreSession.run()
                else NetworkPresenter.createAppToken(handler,
                    MNConsumer<com.syrino.android.data.json.AppTokenData> { token ->
                        AppConfig.setupToken(token.tokenString)
                        restoreSession.run()
                    },
                    MNConsumer<CommandError> { error ->
                        beginTerminalFailure("No application token: ${error.message}")
                        MNCallback.safeInvoke(consumer, true)
                    })
            },
            MNConsumer<CommandError> { error ->
                beginTerminalFailure("Configuration failed: ${error.message}")
                MNCallback.safeInvoke(consumer, true)
            })
    }

    // endregion
}
