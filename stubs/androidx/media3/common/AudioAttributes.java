// Stands in for AndroidX Media3 (Google's repository only): AudioAttributes. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

import android.os.Bundle;

public final class AudioAttributes implements Bundleable {
    /** 1 is speech. */
    public final int contentType;
    public AudioAttributes(int contentType) { this.contentType = contentType; }
    @Override public Bundle toBundle() { Bundle b = new Bundle(); b.putInt("contentType", contentType); return b; }
    public static AudioAttributes fromBundle(Bundle bundle) { return new AudioAttributes(bundle.getInt("contentType")); }
}
