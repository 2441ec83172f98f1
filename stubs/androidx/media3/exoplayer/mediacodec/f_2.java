// Stands in for AndroidX Media3 ExoPlayer (Google's repository only; an obfuscated pending-task counter): f_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.mediacodec;

public class f_2 {
    public final Object a = new Object();
    public boolean m;
    public int l;
    public IllegalStateException n;
    /** Runs when the count reaches 0. */
    public void a() {}
}
