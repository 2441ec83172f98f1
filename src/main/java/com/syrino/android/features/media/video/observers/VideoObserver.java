package com.syrino.android.features.media.video.observers;

import com.syrino.android.data.models.VideoStatus;
import com.syrino.android.features.media.video.screens.VideoDialog;

import java.io.Serializable;

/**
 * Told of every status a video dialog's player reports, and of the last one when the dialog
 * closes. Serializable: observers travel in the dialog's arguments.
 */
public interface VideoObserver extends Serializable
{
    void update(VideoDialog dialog, VideoStatus status);
}
