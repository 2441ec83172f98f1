// Stands in for AndroidX Media3 (Google's repository only): SeekMap. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.extractor;

public interface SeekMap {
    long getDurationUs();
    boolean isSeekable();

    /** A seek map for media that cannot be sought. */
    class Unseekable implements SeekMap {
        private final long durationUs;
        public Unseekable(long durationUs) { this.durationUs = durationUs; }
        @Override public long getDurationUs() { return durationUs; }
        @Override public boolean isSeekable() { return false; }
    }
}
