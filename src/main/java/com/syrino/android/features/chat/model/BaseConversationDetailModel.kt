package com.syrino.android.features.chat.model

import androidx.lifecycle.ViewModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.chat.data.Conversation

/** The state of a conversation screen: the [conversation] it shows, kept across view rebuilds. */
class BaseConversationDetailModel(val conversation: Conversation) : ViewModel() {

    val conversationId: Long get() = conversation.id

    /** Who a message goes to, as the composer hint names them: the paired member's first name or the chat title. */
    val messageRecipient: String
        get() = if (conversation.isSingleUser) {
            conversation.pairedMember?.firstName?.takeIf { it.isNotBlank() } ?: conversation.title
        } else {
            conversation.title
        }

    /** Reloads the newest page of messages; [onSuccess] or [onError] follows. */
    suspend fun refresh(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        val result = conversation.reload()
        if (result is PageLoadResult.Error) MNCallback.safeInvoke(onError, result.error) else MNCallback.safeInvoke(onSuccess)
    }
}
