// Stand-in for the Amazon Chime SDK video types (com.amazonaws.services.chime.sdk.meetings.audiovideo.video).
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video

import android.content.Context
import android.view.View
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

/** One frame; the stand-in never carries pixels. */
class VideoFrame(val timestampNs: Long = 0L)

interface VideoSink {
    fun onVideoFrameReceived(frame: VideoFrame)
}

interface VideoSource {
    fun addVideoSink(sink: VideoSink)
    fun removeVideoSink(sink: VideoSink)
}

/** Keeps its sinks and hands each frame on to them. */
open class SinkList : VideoSource {
    val sinks = LinkedHashSet<VideoSink>()
    override fun addVideoSink(sink: VideoSink) { sinks.add(sink) }
    override fun removeVideoSink(sink: VideoSink) { sinks.remove(sink) }
    fun deliver(frame: VideoFrame) { sinks.toList().forEach { it.onVideoFrameReceived(frame) } }
}

class RemoteVideoSource(val attendeeId: String = "")

enum class VideoPauseState { Unpaused, PausedByUserRequest, PausedForPoorConnection }

data class VideoTileState(
    val tileId: Int,
    val attendeeId: String,
    var videoStreamContentWidth: Int,
    var videoStreamContentHeight: Int,
    var pauseState: VideoPauseState,
    val isLocalTile: Boolean,
) {
    val isContent: Boolean get() = attendeeId.endsWith("#content")
}

interface VideoTileObserver {
    fun onVideoTileAdded(tileState: VideoTileState)
    fun onVideoTileRemoved(tileState: VideoTileState)
    fun onVideoTilePaused(tileState: VideoTileState)
    fun onVideoTileResumed(tileState: VideoTileState)
    fun onVideoTileSizeChanged(tileState: VideoTileState)
}

interface VideoRenderView : VideoSink

/** A view that shows the frames it receives (none in the stand-in). */
open class DefaultVideoRenderView(context: Context) : View(context), VideoRenderView {
    var logger: Logger? = null
    var mirror: Boolean = false
    var scalingType: Int = 0
    var framesReceived: Int = 0
        private set
    var initialized: Boolean = false
        private set

    /**
     * The Chime SDK's view sets up its GL rendering here; this stub only sets the flag.
     */
    fun init(eglCoreFactory: EglCoreFactory) { initialized = true }
    fun release() { initialized = false }
    /**
     * The Chime SDK's view renders each frame; this one only counts it.
     */
    override fun onVideoFrameReceived(frame: VideoFrame) { framesReceived++ }
}
