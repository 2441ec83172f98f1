/*
 * A two-argument callback whose behaviour is chosen by messageType. Type 0 sends a chat message;
 * any other type handles a text change in a billing address field. target, subscriptionHandler and
 * data change meaning with the type, and each branch casts them to fit.
 */
package app.chat.callbacks

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.body.ChatMessageBody
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class MessageConsumer(
    val target: Any?,
    val subscriptionHandler: SubscriptionHandler,
    val data: Any?,
    private val messageType: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun acceptThrows(first: Any?, second: Any?) {
        when (messageType) {
            0 -> {
                val action = first as MNAction
                val errorCallback = second as MNConsumer<Any?>
                val conversation = target as Conversation
                // Reads as (neither single-user nor group) OR not new. Example: a new single-user
                // conversation makes both sides false and falls through to the first-pair send. A
                // conversation that is not new and not a new thread goes to sendMessage with
                // callback code 2.
                if (!conversation.isSingleUser() && !conversation.isGroupChat() || !conversation.isNew()) {
                    if (!conversation.isNewThread()) {
                        NetworkPresenter.sendMessage(subscriptionHandler, conversation.id, data as ChatMessageBody, conversation.messageId, MessageSendCallback(conversation, action, 2), errorCallback)
                        return
                    }
                }
                // New conversations and new threads log an analytics event first, then send with
                // callback code 1.
                LegacyAnalytics.sendGAEvent("user_content_interaction", "create_message", null)
                NetworkPresenter.sendFirstPairMessage(subscriptionHandler, data as ChatMessageBody, MessageSendCallback(conversation, action, 1), errorCallback)
            }
            else -> {
                // Text change of a billing address field
                first as EditModel
                val text = second as String
                val composite = subscriptionHandler as BillingAddressComposite
                // Blank text leaves an existing error in place. In every case the text is still
                // forwarded to data and the composite is notified.
                if (!text.isBlank()) {
                    val editModel = target as EditModel
                    if (editModel.hasError) {
                        editModel.clearLeftMessageErrorAndSignal()
                    }
                }
                (data as MNConsumer<Any?>).accept(text)
                composite.onFieldChanged()
            }
        }
    }
}
