// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): DownloadHelper. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.offline;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public final class DownloadHelper {
    public static final DefaultTrackSelector.Parameters DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT = new DefaultTrackSelector.Parameters();
}
