/*
 * A suspendable no-argument function that fetches the conversation's previous page and returns the
 * result.
 */
package app.chat.callbacks

import com.syrino.android.features.chat.data.Conversation

class PreviousPageLambda(
    val conversation: Conversation
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return conversation.fetchPrevious()
    }
}
