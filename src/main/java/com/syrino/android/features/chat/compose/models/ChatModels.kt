package com.syrino.android.features.chat.compose.models

import com.syrino.android.data.json.chat.ChatMessageData

/** What the empty chat screen shows: who the chat is with ([firstName]) and whether it is a 1:1 chat. */
data class ChatEmptyStateModel(
    val recipientId: Long,
    val firstName: String,
    val isSingleUser: Boolean,
)

/** A suggested first message for an empty 1:1 chat; [onClick] puts it in the composer. */
data class ChatConversationStarterModel(
    val text: String,
    val onClick: (String) -> Unit = {},
)

/** The kinds of message the Compose chat list draws. */
sealed class ChatMessageTypeModel {
    abstract val message: ChatMessageData

    /** A message of text. */
    data class TextMessage(override val message: ChatMessageData) : ChatMessageTypeModel()

    /** A message of emoji only, drawn large. */
    data class EmojiMessage(override val message: ChatMessageData) : ChatMessageTypeModel()

    /** A message with a GIF. */
    data class GifMessage(override val message: ChatMessageData) : ChatMessageTypeModel()

    companion object {
        private val LETTERS = Regex("[\\p{L}\\p{N}]")

        /** The kind of [message]: a GIF when it has one, emoji when it has no letters or digits, else text. */
        @JvmStatic
        fun of(message: ChatMessageData): ChatMessageTypeModel = when {
            message.gifUrl.isNotBlank() || message.type == "gif" -> GifMessage(message)
            message.type == "emoji" || (message.text.isNotBlank() && !LETTERS.containsMatchIn(message.text)) -> EmojiMessage(message)
            else -> TextMessage(message)
        }
    }
}
