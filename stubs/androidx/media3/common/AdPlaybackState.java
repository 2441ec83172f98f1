// Stands in for AndroidX Media3 (Google's repository only): AdPlaybackState. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

import android.os.Bundle;

public final class AdPlaybackState implements Bundleable {
    @Override public Bundle toBundle() { return new Bundle(); }
    public static AdPlaybackState fromBundle(Bundle bundle) { return new AdPlaybackState(); }

    /** One group of ads. */
    public static final class AdGroup implements Bundleable {
        @Override public Bundle toBundle() { return new Bundle(); }
        public static AdGroup fromBundle(Bundle bundle) { return new AdGroup(); }
    }
}
