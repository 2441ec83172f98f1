package com.syrino.android.features.media.video.players

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.observers.PlayerListener

/**
 * A video player shown inside a host screen: it keeps a [VideoStatus] and tells the [listener] each
 * time it changes. Subclasses do the playing.
 */
abstract class BasePlayer(
    @JvmField val listener: PlayerListener,
    @JvmField val source: VideoSource,
) {
    /** The latest status; null until the player is initialized. */
    var status: VideoStatus? = null
        protected set

    /** Whether this player can keep playing in picture-in-picture. */
    open fun isPipSupported(): Boolean = false

    /** Puts the player's views into [rootView]. */
    abstract fun attachRootView(rootView: View)

    /**
     * Loads the source and starts playing at [cueToMs]; [onInitialized] runs once it is ready,
     * [onError] receives what went wrong.
     */
    abstract fun initializePlayer(cueToMs: Long, onInitialized: MNAction?, onError: MNConsumer<Any?>?)

    /** Stops playing, keeping the status reached, then runs [onShutdown]. */
    open fun shutdownPlayer(onShutdown: MNAction?) {
        stopPlayback()
        MNCallback.safeInvoke(onShutdown)
    }

    /** Releases what the player holds; it cannot play again. */
    abstract fun destroyPlayer()

    open fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {}

    protected abstract fun stopPlayback()

    /** Records [newStatus] and tells the listener. */
    protected fun publish(newStatus: VideoStatus) {
        status = newStatus
        listener.onStatusUpdate()
    }
}
