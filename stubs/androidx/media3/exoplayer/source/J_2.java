// Stands in for AndroidX Media3 ExoPlayer (Google's repository only; an obfuscated forwarding seek map): J_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.source;

import androidx.media3.extractor.SeekMap;

public final class J_2 implements SeekMap {
    private final P_2 period;
    private final SeekMap seekMap;
    public J_2(P_2 period, SeekMap seekMap) { this.period = period; this.seekMap = seekMap; }
    /** The duration the period already knew. */
    @Override public long getDurationUs() { return period.A; }
    @Override public boolean isSeekable() { return seekMap.isSeekable(); }
}
