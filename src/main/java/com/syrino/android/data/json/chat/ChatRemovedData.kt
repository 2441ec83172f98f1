package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A realtime event: message [messageId] was removed from chat [conversationId]. */
open class ChatRemovedData : Serializable {
    @SerializedName("conversation_id")
    var conversationId: Long = 0L

    @SerializedName("message_id")
    var messageId: Long = 0L
}
