// Stands in for AndroidX Media3 ExoPlayer (Google's repository only; an obfuscated video sink): d_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.video;

public class d_2 implements VideoSink {
    /** Releases the sink. */
    public void a() {}
}
