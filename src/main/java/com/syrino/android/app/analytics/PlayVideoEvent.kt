package com.syrino.android.app.analytics

/** How a video started playing; [eventName] is the object id its play event logs. */
enum class PlayVideoEvent(val eventName: String) {
    PLAY("video"),
    REPLAY("video_replay"),
}
