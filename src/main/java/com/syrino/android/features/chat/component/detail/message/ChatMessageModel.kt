package com.syrino.android.features.chat.component.detail.message

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/** One chat message as the message rows read it: its text, the first link in it and its image. */
class ChatMessage(val data: ChatMessageData = ChatMessageData()) : Serializable {
    val text: String get() = data.text

    /** The first web address in the text, or "" when there is none. */
    val link: String get() = LINK.find(data.text)?.value.orEmpty()

    /** The name of the message's attached file (not an image), or "". */
    val fileName: String get() = data.assets.firstOrNull { !it.isImage }?.name.orEmpty()

    /** The message's picture (a GIF or an attached image), or "". */
    val thumbnailUrl: String get() = data.gifUrl.ifBlank { data.assets.firstOrNull { it.isImage }?.url.orEmpty() }

    private companion object {
        val LINK = Regex("https?://\\S+")
    }
}

/** The model of the chat message rows (text, emoji, link, file and thumbnail). */
class ChatMessageModel : BaseComponentModel<ChatMessageModel>() {
    private companion object {
        val TIME: java.time.format.DateTimeFormatter = java.time.format.DateTimeFormatter.ofPattern("d MMM, HH:mm")
    }

    var message: ChatMessage = ChatMessage()

    /** Whether the current member sent the message (drawn on the other side). */
    val isMine: Boolean get() = message.data.user.id == com.syrino.android.data.models.User.current().id

    var onLinkClickHandler: MNConsumer<String>? = null

    /** Whether the row shows when the message was sent. */
    var showTimestamp: Boolean = true

    /** The line above the message: the sender's name (others' messages) and, when shown, the time it was sent. */
    val meta: String
        get() = listOfNotNull(
            message.data.user.fullName.takeIf { !isMine && it.isNotBlank() },
            sentAt().takeIf { showTimestamp && it.isNotEmpty() },
        ).joinToString(" · ")

    /** The message's send time on this device's clock ("d MMM, HH:mm"), or "" when unknown. */
    private fun sentAt(): String = runCatching {
        TIME.format(java.time.Instant.parse(message.data.createdAt).atZone(java.time.ZoneId.systemDefault()))
    }.getOrDefault("")

    fun setMessage(data: ChatMessageData): ChatMessageModel = apply { message = ChatMessage(data) }

    /** Passes a tapped [url] to the link handler. */
    fun signalLinkClicked(url: String) {
        MNCallback.safeInvoke(onLinkClickHandler, url)
    }
}
