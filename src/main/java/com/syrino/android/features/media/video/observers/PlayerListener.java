package com.syrino.android.features.media.video.observers;

/** What a video player tells the screen hosting it. */
public interface PlayerListener
{
    /** The viewer asked to leave the video (the player's close control). */
    void onRequestExit();

    /** The player's status changed: read it from the player. */
    void onStatusUpdate();
}
