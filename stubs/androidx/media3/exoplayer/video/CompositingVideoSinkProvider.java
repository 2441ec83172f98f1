// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): CompositingVideoSinkProvider. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.video;

public final class CompositingVideoSinkProvider {
    public VideoSink j;
    /** Pending release count. */
    public int o;
    public d_2 e;
}
