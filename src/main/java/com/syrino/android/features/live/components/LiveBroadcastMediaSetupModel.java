/*
 * Holds the camera, mirroring, blur and voice-isolation choices that
 * LiveBroadcastMediaSetupComposite edits. Each setter stores the value, passes it to its handler
 * when one is set, and then marks the model dirty. With no handler, the value is only stored. The
 * setters differ in when they call their handler: camera and blur only on a change, mirroring and
 * voice isolation on every call.
 */
package com.syrino.android.features.live.components;

import com.amazonaws.services.chime.sdk.meetings.device.MediaDevice;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * What the get-ready screens set up: the camera chosen among [availableCameras], mirroring,
 * background blur and voice isolation. Each change is handed to its handler.
 */
public class LiveBroadcastMediaSetupModel extends BaseComponentModel<LiveBroadcastMediaSetupModel> {
    /**
     * Never null, because setAvailableCameras turns null into an empty list.
     */
    private List<MediaDevice> availableCameras = new ArrayList<>();
    private MediaDevice selectedCamera;
    private boolean cameraMirrored;
    private boolean blurBackground;
    private boolean voiceIsolation;
    private MNConsumer<MediaDevice> onCameraSelectedHandler;
    private MNConsumer<Boolean> onCameraMirrorChangedHandler;
    private MNConsumer<Boolean> onBlurBackgroundChangedHandler;
    private MNConsumer<Boolean> onVoiceIsolationChangedHandler;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<MediaDevice> getAvailableCameras() { return availableCameras; }

    public void setAvailableCameras(List<MediaDevice> cameras) {
        // Copies the given list, so later changes to the caller's list do not reach the model.
        availableCameras = cameras == null ? new ArrayList<>() : new ArrayList<>(cameras);
        markDirty();
    }

    public MediaDevice getSelectedCamera() { return selectedCamera; }

    /** Selects [camera] and tells the handler when it changed. */
    public void setSelectedCamera(MediaDevice camera) {
        // Say A is selected. Setting A again calls nothing. Setting B calls the handler with B.
        // Setting null clears the selection without a call, and setting A after that calls the
        // handler, since A differs from null.
        boolean changed = camera != null && !camera.equals(selectedCamera);
        selectedCamera = camera;
        if (changed && onCameraSelectedHandler != null) onCameraSelectedHandler.accept(camera);
        markDirty();
    }

    public boolean isCameraMirrored() { return cameraMirrored; }

    public void setCameraMirrored(boolean mirrored) {
        cameraMirrored = mirrored;
        // Fires on every call, even when the value is unchanged; the composite's mirror check box
        // calls this on each tap.
        if (onCameraMirrorChangedHandler != null) onCameraMirrorChangedHandler.accept(mirrored);
        markDirty();
    }

    public boolean isBlurBackground() { return blurBackground; }

    public void setBlurBackground(boolean blur) {
        // Only a real change reaches the handler: setting true twice in a row calls it once.
        boolean changed = blur != blurBackground;
        blurBackground = blur;
        if (changed && onBlurBackgroundChangedHandler != null) onBlurBackgroundChangedHandler.accept(blur);
        markDirty();
    }

    public boolean isVoiceIsolation() { return voiceIsolation; }

    public void setVoiceIsolation(boolean isolation) {
        voiceIsolation = isolation;
        // Like mirroring, this fires even when the value is unchanged; the composite's voice check
        // box calls it on each change of its state.
        if (onVoiceIsolationChangedHandler != null) onVoiceIsolationChangedHandler.accept(isolation);
        markDirty();
    }

    public MNConsumer<MediaDevice> getOnCameraSelectedHandler() { return onCameraSelectedHandler; }

    public void setOnCameraSelectedHandler(MNConsumer<MediaDevice> handler) { onCameraSelectedHandler = handler; }

    public MNConsumer<Boolean> getOnCameraMirrorChangedHandler() { return onCameraMirrorChangedHandler; }

    public void setOnCameraMirrorChangedHandler(MNConsumer<Boolean> handler) { onCameraMirrorChangedHandler = handler; }

    public MNConsumer<Boolean> getOnBlurBackgroundChangedHandler() { return onBlurBackgroundChangedHandler; }

    public void setOnBlurBackgroundChangedHandler(MNConsumer<Boolean> handler) { onBlurBackgroundChangedHandler = handler; }

    public MNConsumer<Boolean> getOnVoiceIsolationChangedHandler() { return onVoiceIsolationChangedHandler; }

    public void setOnVoiceIsolationChangedHandler(MNConsumer<Boolean> handler) { onVoiceIsolationChangedHandler = handler; }
}
