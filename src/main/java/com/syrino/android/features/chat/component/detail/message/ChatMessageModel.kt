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

    /** The message's picture (a GIF), or "". */
    val thumbnailUrl: String get() = data.gifUrl

    private companion object {
        val LINK = Regex("https?://\\S+")
    }
}

/** The model of the chat message rows (text, emoji, link, file and thumbnail). */
class ChatMessageModel : BaseComponentModel<ChatMessageModel>() {
    var message: ChatMessage = ChatMessage()

    /** Whether the current member sent the message (drawn on the other side). */
    val isMine: Boolean get() = message.data.user.id == com.syrino.android.data.models.User.current().id

    var onLinkClickHandler: MNConsumer<String>? = null

    fun setMessage(data: ChatMessageData): ChatMessageModel = apply { message = ChatMessage(data) }

    /** Passes a tapped [url] to the link handler. */
    fun signalLinkClicked(url: String) {
        MNCallback.safeInvoke(onLinkClickHandler, url)
    }
}
