package com.syrino.android.app.analytics

/** What a member did, as analytics names it: [action] in the event type, [pastTenseAction] in event names. */
enum class Action(val action: String, val pastTenseAction: String) {
    CLICK("click", "clicked"),
    COMPLETE("complete", "completed"),
    PLAY("play", "played"),
    SHARE("share", "shared"),
    VIEW("view", "viewed"),
}
