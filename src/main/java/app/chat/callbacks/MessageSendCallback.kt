package app.chat.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import java.io.Serializable

/**
 * The answer to a sent chat message. kind 1: the server made the conversation with its first
 * message (a [ConversationData]); kind 2 (and any other): the message was added to the existing
 * conversation (a [ChatMessageData]). Either way the message is shown in the conversation, the
 * chat list learns of it, and [onSent] runs.
 */
class MessageSendCallback(
    val conversation: Conversation,
    val onSent: MNAction?,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            1 -> {
                val created = value as ConversationData
                val first = created.lastMessage
                conversation.update(created)
                Conversations.registerConversation(conversation)
                if (first != null) {
                    Conversation.onMessagePayload(conversation, ChatMessagePayload(true, first))
                }
            }
            else -> Conversation.onMessagePayload(conversation, ChatMessagePayload(true, value as ChatMessageData))
        }
        Conversations.onMessageSent(conversation)
        MNCallback.safeInvoke(onSent)
    }
}
