/*
 * A serializable action that, when run, either copies the conversation's message HTML to the
 * clipboard with a toast or archives the conversation, depending on actionType.
 */
package app.chat.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.chat.data.Conversation
import java.io.Serializable
import timber.log.Timber

class ConversationAction(
    val conversation: Conversation,
    val actionType: Int
) : MNAction, Serializable {
    override fun runThrows() {
        // Any actionType other than the two constants only writes a debug log.
        when (actionType) {
            TYPE_COPY -> {
                AppUtil.setClipboardText(
                    conversation.messageData.htmlText,
                    showToast = true
                )
            }
            TYPE_ARCHIVE -> {
                Conversation.archive(conversation)
            }
            else -> {
                Timber.d("Conversation ${conversation.id} Archived...")

            }
        }
    }

    companion object {
        const val TYPE_ARCHIVE = 0
        const val TYPE_COPY = 1
    }
}
