package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.presenters.utils.JsonConverter
import java.io.Serializable

/** A chat (pair, group, a space's chat, a thread or a live space's chat) as the server sends it. */
open class ConversationData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    /** "pair", "group", "space", "live_space" or "thread". */
    @SerializedName("type")
    var type: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("avatar_url")
    var avatarUrl: String = ""

    /** The space whose chat this is; 0 for a pair or group chat. */
    @SerializedName("space_id")
    var spaceId: Long = 0L

    /** For a thread, the chat it branches from. */
    @SerializedName("root_conversation_id")
    var rootConversationId: Long = 0L

    @SerializedName("root_type")
    var rootType: String = ""

    @SerializedName("members")
    var members: MutableList<MemberData> = mutableListOf()

    @SerializedName("member_count")
    var memberCount: Int = 0

    @SerializedName("unread_count")
    var unreadCount: Int = 0

    @SerializedName("is_muted")
    var isMuted: Boolean = false

    @SerializedName("is_archived")
    var isArchived: Boolean = false

    /** Every member of the space is in it (a space's all-member chat). */
    @SerializedName("is_all_member_chat")
    var isAllMemberChat: Boolean = false

    @SerializedName("threads_enabled")
    var threadsEnabled: Boolean = false

    @SerializedName("has_blocked_members")
    var hasBlockedMembers: Boolean = false

    @SerializedName("last_message_at")
    var lastMessageAt: String = ""

    @SerializedName("last_message_preview")
    var lastMessagePreview: String = ""

    @SerializedName("created_at")
    var createdAt: String = ""

    /** The newest message (the answer to a chat's first message carries it). */
    @SerializedName("last_message")
    var lastMessage: ChatMessageData? = null

    /** The [members] as thin persons; setting it replaces them (the member picker sets it). */
    var users: List<PersonThinData>
        get() = members
        set(value) {
            members = value.map {
                it as? MemberData ?: JsonConverter.gson.fromJson(JsonConverter.gson.toJson(it), MemberData::class.java)
            }.toMutableList()
        }
}
