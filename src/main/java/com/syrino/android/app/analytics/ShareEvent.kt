package com.syrino.android.app.analytics

/** A logged share; [shareEventName] names what was shared. */
enum class ShareEvent(val shareEventName: String) {
    MEMBERS_EXPLORE_EMPTY_SPACE_INVITE_LINK("members_explore_empty_space_invite_link"),
    MEMBERS_EXPLORE_PLACEHOLDER_INVITE_LINK("members_explore_placeholder_invite_link"),
}
