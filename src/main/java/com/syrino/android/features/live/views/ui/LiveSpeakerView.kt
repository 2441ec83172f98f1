package com.syrino.android.features.live.views.ui

import android.content.Context
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView

/**
 * One speaker's video (or the local camera preview) with a mask shown while the camera is off;
 * see [LiveSpeakerViewBase].
 */
class LiveSpeakerView(context: Context) : LiveSpeakerViewBase(context) {
    /** Puts [video] under the mask at [desiredHeight] pixels. */
    fun initialize(video: DefaultVideoRenderView, desiredHeight: Int) = attachVideo(video, desiredHeight)
}
