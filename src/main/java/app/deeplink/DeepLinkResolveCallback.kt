/*
 * Serializable MNConsumer that finishes a deep-link lookup and reports the outcome through
 * callback. Depending on mode, it takes either the fetched LinkData or a CommandError. Every path
 * first sets LaunchManager to READY. It then forwards a real deep link to DeepLinkManager, opens
 * fallbackUrl in the browser, or reports a failure result.
 */
package app.deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LinkData
import com.syrino.android.models.utils.UrlUtil

import java.io.Serializable

import timber.log.Timber

class DeepLinkResolveCallback private constructor(
    /** 0 handles the resolved [LinkData], any other value handles a [CommandError]. */
    val mode: Int,
    val callback: Function1<DeepLinkResult?, Unit>,
    val launchBrowser: Boolean,
    val fallbackUrl: String,
) : MNConsumer<Any?>, Serializable {

    /**
     * Taking the callback first selects mode 0, the LinkData path. The constructor below takes the
     * same types with the first two swapped and selects mode 1, so argument order alone decides
     * which value type acceptThrows expects.
     */
    constructor(
        callback: Function1<DeepLinkResult?, Unit>,
        launchBrowser: Boolean,
        fallbackUrl: String,
    ) : this(0, callback, launchBrowser, fallbackUrl)

    constructor(
        launchBrowser: Boolean,
        callback: Function1<DeepLinkResult?, Unit>,
        fallbackUrl: String,
    ) : this(1, callback, launchBrowser, fallbackUrl)

    override fun acceptThrows(value: Any?) {
        when (mode) {
            0 -> {
                // The value must match the mode; a value of the other type throws
                // ClassCastException here.
                val data = value as LinkData
                LaunchManager.changeState(LaunchManager.State.READY)
                val link = UrlUtil.applyScheme(data.link)
                if (UrlUtil.isDeepLink(link)) {
                    Timber.d("Get deep link success, continuing deep link handling with $link")
                    // This local shadows the callback property only within this branch, so the
                    // branches below still invoke the property directly.
                    val callback = ActionClickListener(callback, 1)
                    DeepLinkManager.handleLink(link, false, callback, launchBrowser)
                } else if (launchBrowser) {
                    Timber.d("Get deep link success but returned value is not expected, launching browser")
                    // With a browser fallback, the result is reported as success before the
                    // browser opens, even though the link was not a deep link.
                    callback.invoke(DeepLinkResult.success())
                    AppUtil.launchBrowserExclusive(fallbackUrl)
                } else {
                    Timber.d("Get deep link success but returned value is not expected, handling failed")
                    callback.invoke(DeepLinkResult.unresolved())
                }
            }
            else -> {
                val error = value as CommandError
                LaunchManager.changeState(LaunchManager.State.READY)
                if (launchBrowser) {
                    Timber.d("Get deep link error, launching browser")
                    // As in mode 0, the browser fallback counts as success. Without it, the error
                    // itself is carried in the result.
                    callback.invoke(DeepLinkResult.success())
                    AppUtil.launchBrowserExclusive(fallbackUrl)
                } else {
                    Timber.d("Get deep link error, handling failed")
                    callback.invoke(DeepLinkResult.endpointError(error))
                }
            }
        }
    }
}
