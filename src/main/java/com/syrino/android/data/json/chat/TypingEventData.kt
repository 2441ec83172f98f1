package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.MemberData
import java.io.Serializable

/** A realtime event: [user] started ([isTyping]) or stopped typing in chat [conversationId]. */
open class TypingEventData : Serializable {
    @SerializedName("conversation_id")
    var conversationId: Long = 0L

    @SerializedName("user")
    var user: MemberData = MemberData()

    @SerializedName("is_typing")
    var isTyping: Boolean = true
}
