package com.syrino.android.features.chat.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.chat.callbacks.NextPageLambda
import app.chat.callbacks.PageLoadResultHandler
import app.chat.callbacks.PreviousPageLambda
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import timber.log.Timber

/**
 * The body of the Compose chat screen: the chat's messages in the screen's [BaseConversationDetailFragment.listState],
 * newest at the bottom, or the empty-chat header while it has none. The latest page loads when the
 * screen shows a saved chat with no messages yet (NextPageLambda), older ones as the top of the list
 * comes into view (PreviousPageLambda). A tap or long press on a message goes to the screen's message handlers.
 */
@Composable
fun ConversationMessageList(fragment: BaseConversationDetailFragment) {
    val conversation = fragment.conversation
    // The screen scrolls its list in the list's own scope (it has the frame clock animations need).
    fragment.scope = rememberCoroutineScope()
    val onLoaded = MNConsumer<Any?> { fragment.updateTitle() }
    val onFailed = MNConsumer<Any?> { Timber.w("Messages not loaded: %s", it) }
    LaunchedEffect(conversation.id) {
        if (conversation.isEmpty && !conversation.isNew) PageLoadResultHandler(onLoaded, conversation, onFailed, 0)(NextPageLambda(conversation)())
    }
    if (conversation.isEmpty) {
        fragment.renderEmptyChatState()
        return
    }
    val shown = conversation.items.toList().let { if (fragment.isReversed) it.asReversed() else it }
    LazyColumn(Modifier.fillMaxWidth(), state = fragment.listState, reverseLayout = fragment.isReversed) {
        items(shown, key = { it.messageData.id }) { item ->
            ChatMessageContent(
                ChatMessageScopeImpl(
                    item.messageData,
                    onClick = { fragment.onChatMessageClickHandler(item) },
                    onLongClick = { fragment.onChatMessageLongClickHandler(item) }
                ),
                Modifier.padding(MNTheme.spaces.spacing300)
            )
        }
        // At the top: shown while older messages may remain, it loads the page before the oldest one.
        if (conversation.previousPageLoadStrategy.hasMore) item(key = "older") {
            LaunchedEffect(shown.size) { PageLoadResultHandler(onLoaded, conversation, onFailed, 1)(PreviousPageLambda(conversation)()) }
        }
    }
}
