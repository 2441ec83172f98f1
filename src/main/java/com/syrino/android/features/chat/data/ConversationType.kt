package com.syrino.android.features.chat.data

/** What a conversation belongs to: a space's chat, two members, or a group of members. */
enum class ConversationType {
    FLEX_SPACE,
    PRIVATE,
    GROUP,
    UNKNOWN,
}
