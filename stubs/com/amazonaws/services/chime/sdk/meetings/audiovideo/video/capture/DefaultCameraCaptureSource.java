// Stand-in for the Amazon Chime SDK camera capture source: no camera is opened; start() hands one
// empty frame to the sinks so previews know capture runs.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture;

import android.content.Context;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.SinkList;
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoFrame;
import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice;
import com.amazonaws.services.chime.sdk.meetings.device.MediaDeviceType;
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger;

public class DefaultCameraCaptureSource extends SinkList {
    private MediaDevice device = new MediaDevice("Front camera", MediaDeviceType.VIDEO_FRONT_CAMERA, null);
    private boolean torchEnabled;
    private boolean capturing;

    public DefaultCameraCaptureSource(Context context, Logger logger, SurfaceTextureCaptureSourceFactory factory) {
    }

    public MediaDevice getDevice() { return device; }

    public void setDevice(MediaDevice device) { this.device = device; }

    public boolean getTorchEnabled() { return torchEnabled; }

    public void setTorchEnabled(boolean enabled) { this.torchEnabled = enabled; }

    public boolean isCapturing() { return capturing; }

    public void start() {
        capturing = true;
        deliver(new VideoFrame(System.nanoTime()));
    }

    public void stop() { capturing = false; }

    /** Frees the capture thread; the stand-in has none, so only capture stops. */
    public void release() { capturing = false; }

    /** Goes from the front camera to the back one and back; the torch goes off. */
    public void switchCamera() {
        boolean front = device != null && device.getType() == MediaDeviceType.VIDEO_FRONT_CAMERA;
        device = front ? new MediaDevice("Back camera", MediaDeviceType.VIDEO_BACK_CAMERA, null)
                : new MediaDevice("Front camera", MediaDeviceType.VIDEO_FRONT_CAMERA, null);
        torchEnabled = false;
    }
}
