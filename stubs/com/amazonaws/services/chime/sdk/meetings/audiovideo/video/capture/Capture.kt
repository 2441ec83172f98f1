// Stand-in for the Amazon Chime SDK camera capture: no camera is opened; start() hands one empty
// frame to the sinks so previews know capture runs.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger

interface SurfaceTextureCaptureSourceFactory

class DefaultSurfaceTextureCaptureSourceFactory(val logger: Logger, val eglCoreFactory: EglCoreFactory) :
    SurfaceTextureCaptureSourceFactory

