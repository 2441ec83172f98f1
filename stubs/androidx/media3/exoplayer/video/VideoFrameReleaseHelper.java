// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): VideoFrameReleaseHelper. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.video;

public final class VideoFrameReleaseHelper {
    /** Frame period in nanoseconds. */
    public long k;
    /** Vsync offset in nanoseconds. */
    public long l;
    /** Watches the default display. */
    public interface DisplayHelper {
        interface Listener { void onDefaultDisplayChanged(android.view.Display defaultDisplay); }
    }
}
