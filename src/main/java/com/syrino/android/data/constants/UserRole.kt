package com.syrino.android.data.constants

/** A member's role in a network or space; [value] is the name the server uses. */
enum class UserRole(val value: String) {
    HOST("host"),
    MODERATOR("moderator"),
    MEMBER("member"),
    GUEST("guest");
}
