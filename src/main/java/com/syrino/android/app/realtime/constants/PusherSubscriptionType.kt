package com.syrino.android.app.realtime.constants

/** How a realtime channel is subscribed: open to all, authorized, or authorized with who is in it. */
enum class PusherSubscriptionType {
    PUBLIC,
    PRIVATE,
    PRESENCE,
}
