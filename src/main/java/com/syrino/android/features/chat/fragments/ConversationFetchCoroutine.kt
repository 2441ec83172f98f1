/*
 * Fetches or loads the conversation with the given data's id, passing success to
 * ConversationMemberConsumer kind 3 and errors to ConversationCallbacks kind 0, which shows an
 * error dialog.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversations

suspend fun fetchConversation(
    self: ConversationMemberFragment,
    data: ConversationData,
) {
    Conversations.getOrFetch(
        self,
        data.id,
        onSuccess = ConversationMemberConsumer(self, 3),
        onError = ConversationCallbacks(0)
    )

}
