/*
 * Opens a deep-linked conversation by asking Conversations.getOrFetch for it in the link's space.
 * The message and reply ids become go-to-message data. The result goes to DeepLinkDispatchConsumer
 * with the group-chat flag; failures go to DeepLinkErrorConsumer case 3, which logs and signals
 * the error.
 */
package app.deeplink

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations

internal class ConversationLaunchCoroutine(
    private val context: DeepLinkContext,
    private val isGroupChat: Boolean
) {

    suspend fun run() {
        Conversations.getOrFetch(
            FragmentNavigator.subscriptionHandler,
            context.spaceId,
            Conversation.GoToMessageData(
                context.messageIdParam,
                context.replyToIdParam
            ),
            DeepLinkDispatchConsumer(context, isGroupChat),
            DeepLinkErrorConsumer(context, 3)
        )
    }
}
