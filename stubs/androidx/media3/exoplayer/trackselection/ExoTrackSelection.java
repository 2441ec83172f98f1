// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): ExoTrackSelection. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.TrackGroup;

public interface ExoTrackSelection {
    /** A group and the tracks chosen from it. */
    final class Definition {
        public final TrackGroup group;
        public final int[] tracks;
        public final int type;
        public Definition(TrackGroup group, int[] tracks, int type) { this.group = group; this.tracks = tracks; this.type = type; }
    }
}
