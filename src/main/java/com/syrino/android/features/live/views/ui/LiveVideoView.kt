package com.syrino.android.features.live.views.ui

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout

/**
 * A live stream's video surface: [mediaUri] is the stream to show and [player] loads it (none is
 * set while nothing plays; the video-call stand-in plays no media).
 */
open class LiveVideoView(context: Context) : FrameLayout(context) {

    /** What loads a stream into this view. */
    fun interface Player {
        fun load(uri: Uri)
    }

    /** The stream this view shows, or null before one is given. */
    var mediaUri: Uri? = null

    /** Loads [mediaUri] when asked; null while no player is attached. */
    var player: Player? = null
}
