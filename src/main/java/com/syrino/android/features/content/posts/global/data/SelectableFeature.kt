package com.syrino.android.features.content.posts.global.data

/**
 * A kind of content the member can create from the global "create" screen, grouped by [section]
 * (entries of one section are listed together under its title).
 */
enum class SelectableFeature(val label: String, val section: Section) {
    QUICK_POST("Post", Section.POSTS),
    ARTICLE("Article", Section.POSTS),
    EVENT("Event", Section.POSTS),
    CHAT("Chat", Section.POSTS),
    QUESTION("Question", Section.POLLS),
    MULTIPLE_CHOICE_POLL("Multiple choice", Section.POLLS),
    HOT_COLD_POLL("Hot or cold", Section.POLLS),
    PERCENTAGE_POLL("Percentage", Section.POLLS),
    LIVE("Go live", Section.LIVE);

    /** A group of features; a blank [title] shows no heading. */
    enum class Section(val title: String) {
        POSTS(""),
        POLLS("Polls"),
        LIVE("Live"),
    }
}
