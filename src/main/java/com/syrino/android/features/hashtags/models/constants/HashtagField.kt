package com.syrino.android.features.hashtags.models.constants

/** The field of the content a hashtag is typed in; [value] is the name the server uses. */
enum class HashtagField(val value: String) {
    TITLE("title"),
    BODY("body"),
    TEXT("text"),
}
