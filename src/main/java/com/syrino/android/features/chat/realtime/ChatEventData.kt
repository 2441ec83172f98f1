package com.syrino.android.features.chat.realtime

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.chat.ChatMessageData
import java.io.Serializable

/** One realtime chat event: a new [message], a member [user] typing, or a removed message. */
class ChatEventData : Serializable {
    /** The event's place in the feed; the next poll asks for events after the highest seen. */
    @SerializedName("seq")
    var seq: Long = 0L

    /** "message", "typing" or "removed". */
    @SerializedName("type")
    var type: String = ""

    @SerializedName("conversation_id")
    var conversationId: Long = 0L

    @SerializedName("message")
    var message: ChatMessageData? = null

    @SerializedName("message_id")
    var messageId: Long = 0L

    @SerializedName("user")
    var user: MemberData? = null

    companion object {
        const val TYPE_MESSAGE = "message"
        const val TYPE_TYPING = "typing"
        const val TYPE_REMOVED = "removed"
    }
}
