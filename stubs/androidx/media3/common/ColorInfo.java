// Stands in for AndroidX Media3 (Google's repository only): ColorInfo. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

import android.os.Bundle;

public final class ColorInfo implements Bundleable {
    @Override public Bundle toBundle() { return new Bundle(); }
    public static ColorInfo fromBundle(Bundle bundle) { return new ColorInfo(); }
}
