package listcallbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.models.utils.ToastUtil
import java.io.Serializable

/**
 * The answer to an action started from a row of the chat list. kind 11: mute was toggled (the new
 * muted state, or the error). Any other kind: the chat changed, the list is redrawn. An error is
 * shown as a toast and changes nothing.
 */
class ConversationListCallback(
    val conversation: Conversation,
    val fragment: ConversationListFragment,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        if (value is CommandError) {
            ToastUtil.showError(value)
            return
        }
        when (kind) {
            11 -> ToastUtil.showDefault(if (value as Boolean) R.string.conversation_muted else R.string.conversation_unmuted)
            else -> Conversations.forceUpdate()
        }
    }
}
