package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.MemberData
import java.io.Serializable

/** One chat message as the server sends it. */
open class ChatMessageData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("conversation_id")
    var conversationId: Long = 0L

    /** "text", "emoji", "gif", "image", "file", "link" or "system". */
    @SerializedName("type")
    var type: String = "text"

    @SerializedName("text")
    var text: String = ""

    @SerializedName("gif_url")
    var gifUrl: String = ""

    /** The attached images and files. */
    @SerializedName("assets")
    var assets: List<com.syrino.android.data.json.AssetData> = emptyList()

    /** The sender. */
    @SerializedName("user")
    var user: MemberData = MemberData()

    /** The message this one replies to (a thread's root); 0 when none. */
    @SerializedName("reply_to_id")
    var replyToId: Long = 0L

    @SerializedName("reply_count")
    var replyCount: Int = 0

    @SerializedName("created_at")
    var createdAt: String = ""

    /** The text as HTML (what the copy action puts on the clipboard). */
    val htmlText: String get() = android.text.TextUtils.htmlEncode(text)
}
