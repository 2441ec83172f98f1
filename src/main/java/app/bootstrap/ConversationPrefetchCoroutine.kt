/*
 * Requests the next conversation page as a prefetch and discards the result of the fetch.
 */
package app.bootstrap

import com.syrino.android.features.chat.data.Conversations

suspend fun ConversationPrefetchCoroutine() {
    Conversations.fetchNext()
}
