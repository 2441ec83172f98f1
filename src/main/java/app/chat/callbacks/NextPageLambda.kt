/*
 * A suspendable no-argument function that fetches the conversation's next page and returns the
 * result.
 */
package app.chat.callbacks

import com.syrino.android.features.chat.data.Conversation

class NextPageLambda(
    val conversation: Conversation
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return conversation.fetchNext()
    }
}
