package com.syrino.android.features.chat

import com.syrino.android.features.chat.data.Conversation

/** What other screens ask of an open conversation screen: which chat it shows, and a refresh. */
interface ConversationDetailFragmentInterface {
    /** The id of the chat shown. */
    val conversationId: Long

    /** The chat shown. */
    val conversation: Conversation

    /** Reloads the chat's messages (called from outside the screen, e.g. on a push). */
    fun externalRefresh()
}
