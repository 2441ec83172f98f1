package webscreens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Receives how a link opened from [fragment]'s web page was handled, by [kind]: 1 a link no screen
 * of the app knows is shown in the browser instead, and a failed one shows its error; other kinds
 * only log.
 */
class FragmentLinkCallback(@JvmField val fragment: WebFragment, @JvmField val kind: Int) : MNConsumer<DeepLinkResult>, Serializable {
    override fun acceptThrows(value: DeepLinkResult) {
        Timber.d("Web link handled: %s", value)
        if (kind != 1 || value.isSuccess) return
        when (value.status) {
            DeepLinkResult.Status.NOT_FOUND -> com.syrino.android.app.managers.AppUtil.launchBrowser(value.deepLink)
            else -> ToastUtil.showError(value.originalError)
        }
    }
}
