package com.syrino.android.features.hashtags.models.constants

/** The kind of content a hashtag is typed in; [value] is the name the server uses. */
enum class HashtagEntityType(val value: String) {
    POST("post"),
    COMMENT("comment"),
    CHAT("chat_message"),
}
