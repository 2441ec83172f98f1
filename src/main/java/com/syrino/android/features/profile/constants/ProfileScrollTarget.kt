package com.syrino.android.features.profile.constants

/** Where the profile screen starts: at its top, or at the member's events. */
enum class ProfileScrollTarget {
    DEFAULT,
    EVENTS,
}
