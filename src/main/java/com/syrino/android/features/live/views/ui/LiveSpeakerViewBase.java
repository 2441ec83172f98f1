package com.syrino.android.features.live.views.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView;
import com.syrino.android.app.callbacks.MNConsumer;

/**
 * The Java side of {@link LiveSpeakerView} (Kotlin callers use both its getters and their property
 * forms): one speaker's video (or the local camera preview) with a mask shown while the camera is off.
 * In local preview mode a tap on the mask area toggles the camera; the microphone switch reports
 * through {@link #setOnMicrophoneEnabledOrDisabled}.
 */
public class LiveSpeakerViewBase extends FrameLayout {
    private DefaultVideoRenderView video;
    private final View videoMask;
    private boolean localPreviewMode;
    private MNConsumer<Boolean> onMicrophoneEnabledOrDisabled;
    private boolean microphoneEnabled = true;
    private int desiredHeight;

    public LiveSpeakerViewBase(Context context) {
        super(context);
        videoMask = new View(context);
        videoMask.setVisibility(View.GONE);
        addView(videoMask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts [video] under the mask at [desiredHeight] pixels. */
    protected void attachVideo(DefaultVideoRenderView video, int desiredHeight) {
        if (this.video != null) removeView(this.video);
        this.video = video;
        this.desiredHeight = desiredHeight;
        addView(video, 0, new LayoutParams(LayoutParams.MATCH_PARENT, desiredHeight));
    }

    public DefaultVideoRenderView getVideo() { return video; }

    public View getVideoMask() { return videoMask; }

    public int getDesiredHeight() { return desiredHeight; }

    public boolean isLocalPreviewMode() { return localPreviewMode; }

    public boolean getLocalPreviewMode() { return localPreviewMode; }

    public void setLocalPreviewMode(boolean localPreviewMode) { this.localPreviewMode = localPreviewMode; }

    /** The camera shows: the mask is hidden. */
    public boolean isCameraEnabled() { return videoMask.getVisibility() != View.VISIBLE; }

    public void setCameraEnabled(boolean enabled) { videoMask.setVisibility(enabled ? View.GONE : View.VISIBLE); }

    public boolean isMicrophoneEnabled() { return microphoneEnabled; }

    public void setMicrophoneEnabled(boolean enabled) {
        microphoneEnabled = enabled;
        if (onMicrophoneEnabledOrDisabled != null) onMicrophoneEnabledOrDisabled.accept(enabled);
    }

    public void setOnMicrophoneEnabledOrDisabled(MNConsumer<Boolean> consumer) { this.onMicrophoneEnabledOrDisabled = consumer; }
}
