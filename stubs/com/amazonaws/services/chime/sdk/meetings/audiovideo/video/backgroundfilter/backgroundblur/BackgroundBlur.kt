// Stand-in for the Amazon Chime SDK background blur processor: it passes frames through unchanged.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.backgroundfilter.backgroundblur

import android.content.Context
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.SinkList
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoFrame
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoSink
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

data class BackgroundBlurConfiguration(val blurStrength: Float = 7.0f)

class BackgroundBlurVideoFrameProcessor(
    val logger: Logger,
    val eglCoreFactory: EglCoreFactory,
    val context: Context,
    val configuration: BackgroundBlurConfiguration,
) : SinkList(), VideoSink {
    override fun onVideoFrameReceived(frame: VideoFrame) = deliver(frame)
    /**
     * Only empties the sinks, where the Chime SDK's processor also frees its GL resources.
     */
    fun release() { sinks.clear() }
}
