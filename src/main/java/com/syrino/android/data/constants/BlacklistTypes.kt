package com.syrino.android.data.constants

/** Why a member hides a post; [value] is the reason the server takes. */
enum class BlacklistTypes(val value: String) {
    MUTE("mute"),
    NOT_INTERESTING("not_interesting"),
    OFFENSIVE("offensive"),
    SPAM("spam")
}
