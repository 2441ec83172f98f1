// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): PlayerId. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.analytics;

public final class PlayerId {
    public static final PlayerId UNSET = new PlayerId();
}
