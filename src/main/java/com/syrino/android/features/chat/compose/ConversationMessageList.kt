package com.syrino.android.features.chat.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment

/**
 * The body of the Compose chat screen: the chat's messages, newest at the bottom, or the
 * empty-chat header while it has none. The latest page is loaded when the screen shows a saved chat with no messages loaded yet.
 * A tap or long press on a message goes to the screen's message handlers.
 */
@Composable
fun ConversationMessageList(fragment: BaseConversationDetailFragment) {
    val conversation = fragment.conversation
    LaunchedEffect(conversation.id) {
        if (conversation.isEmpty && !conversation.isNew) conversation.fetchNext()
    }
    if (conversation.isEmpty) {
        fragment.renderEmptyChatState()
        return
    }
    // The loaded page is drawn in a plain column, oldest first, newest at the bottom.
    Column(Modifier.fillMaxWidth()) {
        for (item in conversation.items.toList()) {
            key(item.messageData.id) {
                ChatMessageContent(
                    ChatMessageScopeImpl(
                        item.messageData,
                        onClick = { fragment.onChatMessageClickHandler(item) },
                        onLongClick = { fragment.onChatMessageLongClickHandler(item) }
                    ),
                    Modifier.padding(MNTheme.spaces.spacing300)
                )
            }
        }
    }
}
