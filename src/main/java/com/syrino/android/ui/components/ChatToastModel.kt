package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of the toast that announces a new chat message while the member is elsewhere: who
 * wrote, the message preview, the sender's avatar and the conversation it belongs to. A tap opens
 * the conversation.
 */
class ChatToastModel : BaseComponentModel<ChatToastModel>() {
    var conversationId: Long = -1L
    var senderName: String = ""
    var messagePreview: String = ""
    var avatarUrl: String = ""

    fun setMessage(conversationId: Long, senderName: String, messagePreview: String, avatarUrl: String): ChatToastModel = apply {
        this.conversationId = conversationId
        this.senderName = senderName
        this.messagePreview = messagePreview
        this.avatarUrl = avatarUrl
    }
}
