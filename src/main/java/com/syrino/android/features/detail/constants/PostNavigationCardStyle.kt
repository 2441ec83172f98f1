package com.syrino.android.features.detail.constants

/** How the card of the next post looks: open, still locked, or the end of the course. */
enum class PostNavigationCardStyle {
    UNLOCKED,
    LOCKED,
    LAST
}
