package com.syrino.android.contexts

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import adapters.CallbackAdapter
import app.dispatch6.IntentLaunchAction
import com.appsflyer.AppsFlyerLib
import com.facebook.CallbackManager
import com.google.android.gms.common.api.GoogleApiClient
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import callbacks.ResultDispatchConsumer
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.drawer.DrawerHostAdapter
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.models.utils.UrlUtil
import io.branch.referral.Branch
import timber.log.Timber
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The launcher: hosts the app's fragments in its main container. */
class MainActivity : AppCompatActivity(), SubscriptionHandler {
    private val drawerHost by lazy { DrawerHostAdapter(this) }

    private var eventJob: Job? = null

    /** Facebook sign-in's callbacks (the Facebook SDK here is a stand-in that signs no one in). */
    val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }

    /** Google Play services' client; none is connected here. */
    val googleApiClient: GoogleApiClient? = null

    /** Registers this device for push messages; no push service runs here, so it is done at once. */
    fun initializeFCM(onDone: MNAction?, onError: MNConsumer<CommandError>?) {
        onDone?.run()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MBApplication.mainActivity = this
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            // The intent the app was opened with is handled once the main container's first
            // screen is up (that makes the launch READY).
            LaunchManager.beginLaunch()
            val launchIntent = intent
            LaunchManager.doSaIntentActionAgain(launchIntent) { handleIntent(launchIntent) }
        }
        eventJob = MBApplication.scope.launch {
            MBApplication.eventBus.subscribe().collect { event ->
                // Only the activity in front shows screens (an older one may still be collecting).
                if (MBApplication.mainActivity !== this@MainActivity) return@collect
                when (event) {
                    is App.LaunchCoreEvent -> FragmentNavigator.showRootFragment(MainFragment.create())
                    is App.SignedOutEvent -> ExternalOnboarding.navigator.beginRelaunch()
                    // The boot could not go on: the error screen shows the server's maintenance text (or the
                    // app's own when that can't be had), and its button relaunches (MultiResultConsumer 8).
                    is App.TerminalFailureEvent -> {
                        val showError = app.deferred.MultiResultConsumer(8) as MNConsumer<Any?>
                        NetworkPresenter.getMaintenanceMessage(null, ResultDispatchConsumer(0, showError), ResultDispatchConsumer(1, showError))
                    }
                }
            }
        }
        // Splash and boot, then sign-in or the main screen.
        if (savedInstanceState == null) ExternalOnboarding.navigator.beginLaunch()
    }

    /** Opens the navigation drawer over the content; there is no slide animation here. */
    fun openDrawer(animated: Boolean) = drawerHost.openDrawer()

    fun closeDrawer() = drawerHost.closeDrawer()

    /** The navigation drawer's model (the drawer screen is made, not shown, on first use). */
    val navigationDrawerViewModel: com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
        get() = drawerHost.navigationDrawerFragmentLazy.value.viewModel

    override fun onResume() {
        super.onResume()
        FragmentNavigator.runPendingActions()
    }

    override fun onDestroy() {
        eventJob?.cancel()
        eventJob = null
        super.onDestroy()
    }

    /**
     * Hands [intent] to the attribution SDKs: AppsFlyer opens a OneLink's deep_link_value (through
     * the listener MBApplication subscribed); any other intent starts a Branch session whose
     * fallback, for everything but a clicked Branch link, is the app's own intent handling.
     */
    private fun handleIntent(intent: Intent) {
        AppsFlyerLib.getInstance().performOnDeepLinking(intent, this)
        // A OneLink is not opened again as a web link (the server would answer that it stands for
        // itself, and the browser would open it).
        if (UrlUtil.hasUrlQuery(intent.dataString, "deep_link_value")) return
        Branch.sessionBuilder(this)
            .withCallback(CallbackAdapter(IntentLaunchAction(1, intent), 1))
            .withData(intent.data)
            .init()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (drawerHost.isDrawerOpen) return drawerHost.closeDrawer()
        FragmentNavigator.handleBackPressed()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
        // A network-domain link handed over while the app runs waits as the deferred intent (see
        // IntentLaunchAction): the running app opens it now.
        val deferred = LaunchManager.deferredIntent
        if (LaunchManager.isReady() && deferred != null) {
            LaunchManager.handleDeferredIntentOrDeepLink({ result -> Timber.d("Deferred intent handled: %s", result) }, true, !IntentUtil.isFromMNSource(deferred))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ExternalServiceHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        DevicePermissionHandler.onRequestPermissionsResult(requestCode, grantResults)
    }
}
