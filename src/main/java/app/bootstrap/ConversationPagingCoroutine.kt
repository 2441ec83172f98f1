/*
 * Suspends while requesting the next conversation page and ignores whatever fetchNext returns.
 */
package app.bootstrap

import com.syrino.android.features.chat.data.Conversations

suspend fun ConversationPagingCoroutine() {
    Conversations.fetchNext()
}
