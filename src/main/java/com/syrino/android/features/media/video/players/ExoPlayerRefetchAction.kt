package com.syrino.android.features.media.video.players

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Runs once a refetch of a video's media ended (loaded or failed): it hands the proxy, whose status
 * then tells the outcome, to [onRefetched].
 */
class ExoPlayerRefetchAction(
    val proxy: ExoPlayerProxy,
    private val onRefetched: (ExoPlayerProxy) -> Unit
) : MNAction, Serializable {
    override fun runThrows() {
        onRefetched(proxy)
    }
}
