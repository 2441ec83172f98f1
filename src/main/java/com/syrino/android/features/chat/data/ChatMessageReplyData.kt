package com.syrino.android.features.chat.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A realtime event: message [messageId] of chat [conversationId] now has [replyCount] replies. */
class ChatMessageReplyData : Serializable {
    @SerializedName("conversation_id")
    var conversationId: Long = 0L

    @SerializedName("message_id")
    var messageId: Long = 0L

    @SerializedName("reply_count")
    var replyCount: Int = 0
}
