// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): TrackSelector. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.trackselection;

public abstract class TrackSelector {
    /** Told when earlier selections are no longer valid. */
    public interface InvalidationListener { void onTrackSelectionsInvalidated(); }
}
