package app.dispatch8

import android.os.Bundle

/**
 * The request a controller connects with: its package, library version and connection hints.
 */
class SessionArgs(
    val packageName: String,
    val libraryVersion: Int,
    val connectionHints: Bundle = Bundle.EMPTY,
)
