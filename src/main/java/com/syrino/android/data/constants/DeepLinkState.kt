package com.syrino.android.data.constants

/**
 * Where the deep-link handling stands: READY to take a link, BUSY opening one, BUSY_DEFERRED
 * holding one back until the app can show it.
 */
enum class DeepLinkState {
    READY,
    BUSY,
    BUSY_DEFERRED
}
