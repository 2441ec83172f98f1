// Stands in for AndroidX Media3 (Google's repository only): DataSpec. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.datasource;

import android.net.Uri;

public final class DataSpec {
    public final Uri uri;
    public final String key;
    public DataSpec(Uri uri, String key) { this.uri = uri; this.key = key; }
}
