/*
 * Wraps the callback-based NetworkPresenter.getMessages in a suspending call. Its success and
 * failure consumers resume the coroutine with a SimpleResult Success or Failure, so callers get
 * one value instead of two callbacks. Each consumer checks isActive first, so a result that
 * arrives after cancellation does not resume the coroutine.
 */
package com.syrino.android.features.chat.services

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.Serializable
import kotlin.coroutines.resume

/** Reads a chat's messages from the server, one page per call. */
class ChatMessagesServiceImpl : Serializable {

    /** See [NetworkPresenter.getMessages]. */
    suspend fun getMessages(
        conversationId: Long,
        beforeId: Long,
        afterId: Long,
        replyToId: Long,
        perPage: Int
    ): SimpleResult<ListData<ChatMessageData>, CommandError> = suspendCancellableCoroutine { continuation ->
        val command = NetworkPresenter.getMessages(
            null, conversationId, beforeId, afterId, replyToId, perPage,
            MNConsumer { if (continuation.isActive) continuation.resume(SimpleResult.Success(it)) },
            MNConsumer { if (continuation.isActive) continuation.resume(SimpleResult.Failure(it)) }
        )
        // Cancelling the awaiting coroutine disposes the command started above.
        continuation.invokeOnCancellation { command.dispose() }
    }
}
