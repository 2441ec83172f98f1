package app.deeplink

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import java.io.Serializable

/**
 * Finishes a deep link when the flow it started (case 28: a bundle's plan screen) reports success.
 */
class DeepLinkHandlerConsumer(val context: DeepLinkContext, val caseIndex: Int) : MNAction, MNConsumer<Any?>, Serializable {
    override fun runThrows() = context.signalSuccess()

    override fun acceptThrows(value: Any?) = context.signalSuccess()
}
