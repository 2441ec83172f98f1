/*
 * Lists the switches a network can turn on for itself, each paired with the lowercase key that
 * turns it on when it appears in a space's feature_flags list. A check such as
 * LiveSpaceImpl.isFeatureFlagEnabled compares fieldName with that list as a whole string. A key
 * spelled or cased differently from the one the server sends never counts as on.
 */
package com.syrino.android.app.models.spaces

/**
 * Switches a network turns on for itself. [fieldName] is the key the network's feature_flags list
 * carries when the switch is on.
 */
enum class FeatureFlag(val fieldName: String) {
    ABOUT_ME_ASSISTANT("about_me_assistant"),
    AMBASSADOR("ambassador"),
    ANDROID_CHAT_COMPOSE_MIGRATION("android_chat_compose_migration"),
    AT_MENTIONS_IN_LIVE_CHAT("at_mentions_in_live_chat"),
    CHAT("chat"),
    COLLAPSE_TOC("collapse_toc"),
    CONVERSATION_MUTING("conversation_muting"),
    CONVERSATION_STARTER("conversation_starter"),
    CUSTOM_LANDING_LOCATIONS("custom_landing_locations"),
    DARK_MODE_BRAND_ASSETS("dark_mode_brand_assets"),
    EVENTS("events"),
    GIF_AUTOPLAY("gif_autoplay"),
    GROUP_CHAT("group_chat"),
    HASHTAGS("hashtags"),
    INDIVIDUAL_PRIVATE_CHAT_CONTROL("individual_private_chat_control"),
    /**
     * The key includes the _android suffix as written, and the lookup uses it exactly as it
     * stands.
     */
    LIVESTREAM_SPEAKER_CONFIGURATION_REVAMP_ANDROID("livestream_speaker_configuration_revamp_android"),
    LOCATION("location"),
    MEMBER_BADGES("member_badges"),
    MEMBER_PROFILE_SIMILARITIES("member_profile_similarities"),
    NEW_PROFILE("new_profile"),
    NEXT_UP_COURSEWORK_BANNER("next_up_coursework_banner"),
    PRIVATE_CHAT("private_chat"),
    SEGMENTS("segments"),
    SHOW_CUSTOM_FIELDS("show_custom_fields"),
    SPACE_CHAT_IN_CONVERSATIONS_LIST("space_chat_in_conversations_list");
}
