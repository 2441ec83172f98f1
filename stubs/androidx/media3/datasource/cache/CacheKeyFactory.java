// Stands in for AndroidX Media3 (Google's repository only): CacheKeyFactory. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.datasource.cache;

import androidx.media3.datasource.DataSpec;

public interface CacheKeyFactory {
    String buildCacheKey(DataSpec dataSpec);
}
