/*
 * Wraps an intent in a no-argument function that either starts it as an activity or routes it
 * through deep-link handling. In the routing path, a "link" extra takes priority over the data
 * URI. URIs carrying a link_click_id query are skipped, network-domain links are deferred or
 * retried, and other URIs are handled directly. Handled links are cleared from the intent, so a
 * later pass over it finds nothing.
 */
package app.dispatch6

import android.content.Intent
import app.bootstrap.IntentExtrasSetter
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.extensions.IntentUtil
import com.syrino.android.extensions.isNotNull
import com.syrino.android.models.utils.UrlUtil
import timber.log.Timber

/**
 * Mode 0 starts an activity for the intent; any other mode tries to handle the intent as a deep link.
 */
class IntentLaunchAction(val mode: Int, val intent: Intent) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> AppUtil.startActivity(intent)
            else -> {
                Timber.d("Intent was not a Branch IO Link. Trying to handle Intent as regular Deep Link (Second).")
                // The launch state is set to READY before any link is examined.
                LaunchManager.updateState(LaunchManager.State.READY)
                if (intent.hasExtra("link")) {
                    Timber.d("Attempting to handle Deep Link from Notification.")
                    // The extra is removed only when handleLink reports success, so an unhandled
                    // link stays on the intent.
                    if (DeepLinkManager.handleLink(intent.getStringExtra("link"))) intent.removeExtra("link")
                } else if (intent.data.isNotNull()) {
                    Timber.d("Attempting to handle Deep Link from Intent.")
                    // This check uses the nullable string form. The !! calls below rely on the
                    // isNotNull check above.
                    if (UrlUtil.hasUrlQuery(intent.data?.toString(), "link_click_id", true)) {
                        Timber.d("Link contains a Branch IO Click ID. Not Handling as Intent Link.")
                    } else if (UrlUtil.isNetworkDomainLink(intent.data!!.toString())) {
                        Timber.d("Link has network domain and requires service call to process.")
                        // When ready, only the data URI and the source marker are copied into a
                        // fresh intent stored as deferredIntent, and both are stripped from the
                        // original. Otherwise the intent goes back with an extras setter for
                        // another attempt.
                        if (LaunchManager.isReady()) {
                            Timber.d("Deferring intent handling.")
                            val intent2 = Intent()
                            intent2.data = intent.data
                            if (IntentUtil.isFromMNSource(intent)) IntentUtil.addMNSourceExtra(intent2)
                            LaunchManager.deferredIntent = intent2
                            intent.data = null
                            IntentUtil.removeMNSourceExtra(intent)
                        } else {
                            LaunchManager.doSaIntentActionAgain(intent, IntentExtrasSetter(3, intent))
                        }
                    } else {
                        // The last flag is true only when the intent did not come from the app's
                        // own source. On success, the data and the source marker are cleared.
                        if (DeepLinkManager.handleLink(intent.data!!.toString(), false, false, false, !IntentUtil.isFromMNSource(intent))) {
                            intent.data = null
                            IntentUtil.removeMNSourceExtra(intent)
                        }
                    }
                } else {
                    Timber.d("Nothing to handle in intent.")
                }
            }
        }
    }
}
