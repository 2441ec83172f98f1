package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import timber.log.Timber
import java.io.Serializable

/**
 * Hears how a deferred deep link ended when nobody waits for it; [caseIndex] names the caller
 * (22: resumed after a session could not be activated for the link's own network).
 */
class DeferredLinkCallback(val caseIndex: Int) : MNConsumer<DeepLinkResult>, Serializable {
    override fun acceptThrows(value: DeepLinkResult) {
        if (value.isSuccess) Timber.d("Deferred deep link opened (case %d)", caseIndex)
        else Timber.w("Deferred deep link not opened (case %d): %s", caseIndex, value)
    }
}
