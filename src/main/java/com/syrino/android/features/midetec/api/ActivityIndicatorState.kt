package com.syrino.android.features.midetec.api

/** The activity dot a space or collection shows in the drawer: none, new activity, or live now. */
enum class ActivityIndicatorState {
    NONE,
    NEW_ACTIVITY,
    LIVE,
}
