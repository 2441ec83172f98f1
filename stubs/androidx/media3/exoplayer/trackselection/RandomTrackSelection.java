// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): RandomTrackSelection. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.TrackGroup;
import java.util.Random;

public final class RandomTrackSelection implements ExoTrackSelection {
    public final TrackGroup group;
    public final int[] tracks;
    public final int type;
    private final Random random;
    public RandomTrackSelection(TrackGroup group, int[] tracks, int type, Random random) {
        this.group = group; this.tracks = tracks; this.type = type; this.random = random;
    }
    /** The selected track: one of tracks picked at random. */
    public int getSelectedIndex() { return tracks.length == 0 ? -1 : random.nextInt(tracks.length); }

    /** Makes random selections. */
    public static final class Factory {
        public final Random a = new Random();
    }
}
