// Stands in for AndroidX Media3 (Google's repository only): Format. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

import android.os.Bundle;

public final class Format implements Bundleable {
    public final String sampleMimeType;
    public Format(String sampleMimeType) { this.sampleMimeType = sampleMimeType; }
    @Override public Bundle toBundle() { Bundle b = new Bundle(); b.putString("mime", sampleMimeType); return b; }
    public static Format fromBundle(Bundle bundle) { return new Format(bundle.getString("mime")); }
}
