package com.syrino.android.features.webui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import timber.log.Timber

/**
 * Opens a page of the web UI: hands its address to the activity that views web pages. The last
 * address opened is kept in [lastOpenedUrl] (the screen that was asked for).
 */
object WebUiLauncher {
    /** The address the web UI was last asked to open, or null. */
    @JvmStatic
    var lastOpenedUrl: String? = null
        private set

    /**
     * Opens [url]; [onSuccess] runs once it is handed over, [onError] gets a client error when
     * no activity can show it.
     */
    @JvmStatic
    fun launch(url: String, onSuccess: MNAction? = null, onError: MNConsumer<in CommandError>? = null) {
        val context: Context = if (MBApplication.isMainActivityInitialized) MBApplication.getMainActivity() else MBApplication.context
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            lastOpenedUrl = url
            Timber.d("Web UI opened: %s", url)
            MNCallback.safeInvoke(onSuccess)
        } catch (e: ActivityNotFoundException) {
            Timber.w("No activity shows %s", url)
            onError?.accept(CommandError.genericClientError(e.message))
        }
    }
}
