package app.deeplink

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import java.io.Serializable

/**
 * Fails a deep link when the screen it asked for could not be shown: with the [CommandError] when
 * one is given, else without details. [caseIndex] names the asking handler.
 */
class DeepLinkChatHandler(val context: DeepLinkContext, val caseIndex: Int) : MNAction, MNConsumer<Any?>, Serializable {
    override fun runThrows() = context.signalError()

    override fun acceptThrows(value: Any?) {
        if (value is CommandError) context.signalError(value) else context.signalError()
    }
}
