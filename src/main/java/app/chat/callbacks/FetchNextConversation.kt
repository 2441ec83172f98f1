/*
 * Suspend function object that returns the result of Conversations.fetchNext unchanged, as Any?.
 */
package app.chat.callbacks

import com.syrino.android.features.chat.data.Conversations

class FetchNextConversation : suspend () -> Any? {
  override suspend fun invoke(): Any? {
        val nextPageModel = Conversations.fetchNext()
      return nextPageModel
  }
}
