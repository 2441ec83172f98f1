// Stands in for AndroidX Media3 ExoPlayer (Google's repository only; an obfuscated progressive media period): P_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.source;

import androidx.media3.extractor.SeekMap;

public class P_2 {
    /** Told when the period's duration or seekability is known. */
    public interface Listener { void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive); }
    public SeekMap z;
    public Object s;
    public long A = androidx.media3.common.C.TIME_UNSET;
    public boolean B;
    public int C;
    public boolean G;
    public boolean w;
    public Listener g = (durationUs, isSeekable, isLive) -> {};
    /** Starts preparing once the seek map is known. */
    public void e() { w = true; }
}
