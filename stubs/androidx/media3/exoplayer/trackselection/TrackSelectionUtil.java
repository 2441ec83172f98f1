// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): TrackSelectionUtil. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.trackselection;

public final class TrackSelectionUtil {
    /** Makes one adaptive selection. */
    public interface AdaptiveTrackSelectionFactory {
        ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition trackSelectionDefinition);
    }
}
