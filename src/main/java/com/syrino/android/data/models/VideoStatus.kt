package com.syrino.android.data.models

import java.io.Serializable

/**
 * Where playback of a video stands: a [state] code (see the constants), the position reached in
 * milliseconds and whether the viewer watched it to the end.
 */
class VideoStatus @JvmOverloads constructor(
    var state: Int = STATE_IDLE,
    var positionMs: Long = 0L,
    var durationMs: Long = 0L,
) : Serializable {

    /** True once playback reached the end (or [markComplete] was called). */
    var isComplete: Boolean = false
        private set

    /** Marks the video as watched to the end: the state becomes [STATE_ENDED]. */
    fun markComplete(): VideoStatus = apply {
        isComplete = true
        state = STATE_ENDED
        if (durationMs > 0) positionMs = durationMs
    }

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
        /** Playing full screen: the dialog hides the system UI. */
        const val STATE_PLAYING = 10
    }
}
