/*
 * A frame that stacks one speaker's video render view under a full-size mask view and, in local
 * preview mode, a bottom row with camera and microphone switches. The mask's visibility is the
 * only record of whether the camera counts as on, so isCameraEnabled and the camera switch both
 * read it. The microphone state lives in its own field and is pushed to the listener on each
 * change. The switch row is built on the first switch into preview mode and afterwards only shown
 * or hidden, and each state change ends in updateSwitches so the icons follow.
 */
package com.syrino.android.features.live.views.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView;
import com.syrino.android.app.callbacks.MNConsumer;

/**
 * The Java side of {@link LiveSpeakerView} (Kotlin callers use both its getters and their property
 * forms): one speaker's video (or the local camera preview) with a mask shown while the camera is off.
 * In local preview mode two switches sit over the video: the camera one shows or masks the preview,
 * the microphone one reports through {@link #setOnMicrophoneEnabledOrDisabled}.
 */
public class LiveSpeakerViewBase extends FrameLayout {
    /**
     * Null until attachVideo runs; attaching again removes the previous view first, so the frame
     * holds at most one video.
     */
    private DefaultVideoRenderView video;
    private final View videoMask;
    private boolean localPreviewMode;
    private MNConsumer<Boolean> onMicrophoneEnabledOrDisabled;
    /**
     * Starts true, so a fresh preview shows the microphone-on icon; the listener hears nothing
     * until a switch tap or setter changes it.
     */
    private boolean microphoneEnabled = true;
    private int desiredHeight;
    /**
     * Both switches stay null until preview mode is first turned on; addPreviewSwitches sets them
     * together, so a non-null cameraSwitch means microphoneSwitch is set as well.
     */
    private ImageView cameraSwitch;
    private ImageView microphoneSwitch;

    public LiveSpeakerViewBase(Context context) {
        super(context);
        videoMask = new View(context);
        // The mask starts gone, so a new view reports the camera as enabled; it is added before
        // any video and fills the frame.
        videoMask.setVisibility(View.GONE);
        addView(videoMask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts [video] under the mask at [desiredHeight] pixels. */
    protected void attachVideo(DefaultVideoRenderView video, int desiredHeight) {
        if (this.video != null) removeView(this.video);
        this.video = video;
        this.desiredHeight = desiredHeight;
        // Index 0 puts the video beneath the mask and any switch row already added, so the mask
        // can cover it; width fills the frame while height is fixed at desiredHeight.
        addView(video, 0, new LayoutParams(LayoutParams.MATCH_PARENT, desiredHeight));
    }

    public DefaultVideoRenderView getVideo() { return video; }

    public View getVideoMask() { return videoMask; }

    public int getDesiredHeight() { return desiredHeight; }

    public boolean isLocalPreviewMode() { return localPreviewMode; }

    public boolean getLocalPreviewMode() { return localPreviewMode; }

    public void setLocalPreviewMode(boolean localPreviewMode) {
        this.localPreviewMode = localPreviewMode;
        // The row is built once; turning preview off later hides both switches rather than
        // removing them.
        if (localPreviewMode && cameraSwitch == null) addPreviewSwitches();
        if (cameraSwitch != null) {
            int visibility = localPreviewMode ? View.VISIBLE : View.GONE;
            cameraSwitch.setVisibility(visibility);
            microphoneSwitch.setVisibility(visibility);
        }
    }

    /** The camera and microphone switches of the local preview, at the bottom over the video. */
    private void addPreviewSwitches() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        cameraSwitch = previewSwitch(com.syrino.android.R.id.live_preview_camera_toggle, com.syrino.android.R.string.live_preview_camera_toggle);
        // The camera switch toggles the mask, so its state comes from the mask, and no listener is
        // told of the change.
        cameraSwitch.setOnClickListener(v -> setCameraEnabled(!isCameraEnabled()));
        microphoneSwitch = previewSwitch(com.syrino.android.R.id.live_preview_mic_toggle, com.syrino.android.R.string.live_preview_mic_toggle);
        microphoneSwitch.setOnClickListener(v -> setMicrophoneEnabled(!microphoneEnabled));
        row.addView(cameraSwitch);
        row.addView(microphoneSwitch);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        updateSwitches();
    }

    private ImageView previewSwitch(int id, int descriptionRes) {
        ImageView view = new ImageView(getContext());
        // 40 dp in pixels, e.g. 40 × density 2.0 = 80 px for each square switch.
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setId(id);
        view.setContentDescription(getContext().getString(descriptionRes));
        return view;
    }

    private void updateSwitches() {
        if (cameraSwitch == null) return;
        cameraSwitch.setImageResource(isCameraEnabled() ? com.syrino.android.R.drawable.camera_on_24 : com.syrino.android.R.drawable.camera_off_24);
        microphoneSwitch.setImageResource(microphoneEnabled ? com.syrino.android.R.drawable.microphone_on_24 : com.syrino.android.R.drawable.microphone_off_24);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Icons are set again on each attach; with no switches built yet updateSwitches returns at
        // once.
        updateSwitches();
    }

    /** The camera shows: the mask is hidden. */
    public boolean isCameraEnabled() { return videoMask.getVisibility() != View.VISIBLE; }

    public void setCameraEnabled(boolean enabled) {
        videoMask.setVisibility(enabled ? View.GONE : View.VISIBLE);
        updateSwitches();
    }

    public boolean isMicrophoneEnabled() { return microphoneEnabled; }

    public void setMicrophoneEnabled(boolean enabled) {
        microphoneEnabled = enabled;
        updateSwitches();
        // The listener hears every call, even one repeating the current value, and only after the
        // icon has been updated.
        if (onMicrophoneEnabledOrDisabled != null) onMicrophoneEnabledOrDisabled.accept(enabled);
    }

    public void setOnMicrophoneEnabledOrDisabled(MNConsumer<Boolean> consumer) { this.onMicrophoneEnabledOrDisabled = consumer; }
}
