package com.syrino.android.features.media.video.players

import com.syrino.android.app.callbacks.MNConsumer

/**
 * Stands between a video view and its player: it keeps the playback status (one of the STATUS_*
 * codes) and tells [statusListener] of every change.
 */
class ExoPlayerProxy(val source: String = "") {
    /** The current status code. */
    var statusState: Int = STATUS_IDLE
        private set

    /** Told of each new status code. */
    var statusListener: MNConsumer<Int>? = null

    /** Sets the status to [state] and tells the listener (only when it changes). */
    fun updateStatusState(state: Int) {
        if (statusState == state) return
        statusState = state
        statusListener?.accept(state)
    }

    val isInError: Boolean get() = statusState == STATUS_ERROR

    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_BUFFERING = 100
        const val STATUS_READY = 200
        const val STATUS_ENDED = 300
        const val STATUS_ERROR = 900
    }
}
