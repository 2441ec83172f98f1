// Stands in for AndroidX Media3 ExoPlayer (Google's repository only; an obfuscated track info): c_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.TrackGroup;

public final class c_2 extends DefaultTrackSelector.TrackInfo {
    public final DefaultTrackSelector.Parameters parameters;
    public final int formatSupport;
    public c_2(int rendererIndex, TrackGroup trackGroup, int trackIndex, DefaultTrackSelector.Parameters parameters, int formatSupport) {
        super(rendererIndex, trackGroup, trackIndex);
        this.parameters = parameters; this.formatSupport = formatSupport;
    }
}
