// Stands in for androidx.media3.datasource.cache.CacheWriter (AndroidX Media3, Google's repository
// only): only its progress listener type. Plain stand-in.
package androidx.media3.datasource.cache;

/** Caches a data spec; here only the listener type is used. */
public final class CacheWriter {
    private CacheWriter() {}

    /** Told as bytes are cached. */
    public interface ProgressListener {
        void onProgress(long requestLength, long bytesCached, long newBytesCached);
    }
}
