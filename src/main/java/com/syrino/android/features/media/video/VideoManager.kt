package com.syrino.android.features.media.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.observers.VideoObserver
import com.syrino.android.features.media.video.players.PlayerFactory
import com.syrino.android.features.media.video.screens.VideoDialog
import java.io.Serializable

/**
 * Opens videos: in the app's full-screen [VideoDialog] (one at a time), optionally handing the
 * outcome back, or as an intent for an outside player.
 */
object VideoManager {

    /** The result handed back when the video was watched to the end. */
    const val RESULT_COMPLETE = "complete"

    /** The result handed back when the dialog closed before the end. */
    const val RESULT_INCOMPLETE = "incomplete"

    /** How an outside player opens a source: its address and where to start. */
    data class PlayerConfig(val uri: Uri, val startMs: Long) : Serializable

    /** Plays [source] in the video dialog; nothing happens while another one shows. */
    @JvmStatic
    fun launch(context: Context?, source: VideoSource) {
        VideoDialog.openVideo(source, ArrayList())
    }

    /** Same as [launch], from a screen. */
    @JvmStatic
    fun launch(fragment: Fragment?, source: VideoSource) {
        VideoDialog.openVideo(source, ArrayList())
    }

    /**
     * Plays [source] and, when the dialog closes, hands [onResult] [RESULT_COMPLETE] or
     * [RESULT_INCOMPLETE].
     */
    @JvmStatic
    fun launchForFragmentResult(fragment: Fragment?, source: VideoSource, onResult: MNConsumer<*>?) {
        VideoDialog.openVideo(source, arrayListOf(ResultObserver(onResult)))
    }

    /** Where an outside player should open [source]. */
    @JvmStatic
    fun resolvePlayerConfig(source: VideoSource): PlayerConfig = PlayerConfig(PlayerFactory.resolveUri(source), 0L)

    /** An intent that opens [config]'s address in a video player. */
    @JvmStatic
    fun createPlayerIntent(source: VideoSource, config: PlayerConfig): Intent =
        Intent(Intent.ACTION_VIEW).setDataAndType(config.uri, "video/*")
            .putExtra("start_ms", config.startMs)
            .putExtra("video_asset_id", source.videoAssetId)

    private class ResultObserver(private val onResult: MNConsumer<*>?) : VideoObserver {
        override fun update(dialog: VideoDialog, status: VideoStatus) {
            // The statuses reported while the dialog shows are passed over: onDismiss clears the
            // showing flag before it hands the observers the last one.
            if (VideoDialog.isShowing()) return
            @Suppress("UNCHECKED_CAST")
            MNCallback.safeInvoke(onResult as MNConsumer<Any?>?, if (status.isComplete) RESULT_COMPLETE else RESULT_INCOMPLETE)
        }
    }
}
