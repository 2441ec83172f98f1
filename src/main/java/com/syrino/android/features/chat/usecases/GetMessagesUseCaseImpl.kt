package com.syrino.android.features.chat.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import java.io.Serializable

/** Loads one page of a chat's messages through [service]. */
class GetMessagesUseCaseImpl(private val service: ChatMessagesServiceImpl) : Serializable {

    /** Messages before [beforeId], or after [afterId], or the latest (both 0); [replyToId] > 0 reads a thread. */
    suspend operator fun invoke(
        conversationId: Long,
        beforeId: Long = 0L,
        afterId: Long = 0L,
        replyToId: Long = 0L,
        perPage: Int = PAGE_SIZE
    ): SimpleResult<ListData<ChatMessageData>, CommandError> =
        service.getMessages(conversationId, beforeId, afterId, replyToId, perPage)

    companion object {
        const val PAGE_SIZE = 30
    }
}
