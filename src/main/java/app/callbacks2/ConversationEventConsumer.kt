/*
 * Handles chat events for the one conversation given at construction, with a numeric kind choosing
 * what the incoming value is and what to do with it. A tap on a toast logs analytics, dismisses
 * the toast popup and navigates to the chat. Removal, reply, typing and kind-4 payload events are
 * posted to the UI thread wrapped in DeferredAction or CallbackInvoker with a code. Any other kind
 * processes the message payload at once, on the calling thread.
 */
package app.callbacks2

import app.chat.callbacks.CallbackInvoker
import app.dispatch.DeferredAction
import app.text.StringConcat
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.ChatMessageReplyData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.ChatToastModel
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber
import java.io.Serializable

class ConversationEventConsumer(
    private val conversation: Conversation,
    private val kind: Int,
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(o: Any) {
        when (kind) {
            0 -> {
                o as ChatToastModel
                val b = conversation
                // The label is the id of the conversation's last message at the moment of the tap.
                LegacyAnalytics.sendEvent("new space chat message in toast notification", "click", "chat", b.lastMessage.id.toString())

                val popup = ToastUtil.popupWindow
                // The popup is dismissed, if one exists, before the navigation command is sent.
                if (popup != null) {
                    popup.dismiss()
                }

                NavigateToChat(b).sendNavigationCommand()
            }
            1 -> {
                val chatRemovedData = o as ChatRemovedData
                // Kinds 1 and 2 pass their arguments in opposite order (conversation first here,
                // data first below) along with codes 29 and 28.
                AppUtil.runOnUiThread(DeferredAction(conversation, chatRemovedData, 29))
            }
            2 -> {
                val data = o as ChatMessageReplyData
                AppUtil.runOnUiThread(DeferredAction(data, conversation, 28))
            }
            3 -> {
                val data = o as TypingEventData
                Timber.d(StringConcat.concat("Typing Event Detected from User ", data.user.name))
                AppUtil.runOnUiThread(CallbackInvoker(conversation, data, 0))
            }
            4 -> {
                AppUtil.runOnUiThread(CallbackInvoker(conversation, o as ChatMessagePayload, 1))
            }
            else -> {
                // Unlike kind 4, which takes the same payload type and defers it to the UI thread,
                // this runs synchronously in the caller's thread.
                Conversation.handleMessagePayload(conversation, o as ChatMessagePayload)
            }
        }
    }
}
