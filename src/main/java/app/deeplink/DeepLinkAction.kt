package app.deeplink

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import timber.log.Timber
import java.io.Serializable

/**
 * Finishes a deep link once the screen it asked for is shown; [caseIndex] names the asking handler
 * (27: a feed opened for a broadcast, 29: a space's settings page).
 */
class DeepLinkAction(val context: DeepLinkContext, val caseIndex: Int) : MNAction, MNConsumer<Any?>, Serializable {
    override fun runThrows() {
        Timber.d("Deep link %s handled (case %d)", context.originalUri, caseIndex)
        context.signalSuccess()
    }

    override fun acceptThrows(value: Any?) = runThrows()
}
