package app.deeplink

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import timber.log.Timber
import java.io.Serializable

/**
 * Finishes a conversation deep link once its chat is open; [caseIndex] 1 is a space chat, 2 a
 * private or group one.
 */
class DeepLinkChatCallback(val context: DeepLinkContext, val caseIndex: Int) : MNAction, MNConsumer<Any?>, Serializable {
    override fun runThrows() {
        Timber.d("Chat opened from deep link (case %d)", caseIndex)
        context.signalSuccess()
    }

    override fun acceptThrows(value: Any?) = runThrows()
}
