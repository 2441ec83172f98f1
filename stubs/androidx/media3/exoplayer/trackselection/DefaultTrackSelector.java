// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): DefaultTrackSelector. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionParameters;
import java.util.List;

public class DefaultTrackSelector extends TrackSelector {
    /** Selection parameters. */
    public static final class Parameters extends TrackSelectionParameters {}

    /** One track that may be selected. */
    public abstract static class TrackInfo {
        public final int rendererIndex;
        public final TrackGroup trackGroup;
        public final int trackIndex;
        protected TrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex) {
            this.rendererIndex = rendererIndex; this.trackGroup = trackGroup; this.trackIndex = trackIndex;
        }
        /** Makes the track infos of one group. */
        public interface Factory { List<?> create(int rendererIndex, TrackGroup trackGroup, int[] formatSupports); }
    }
}
