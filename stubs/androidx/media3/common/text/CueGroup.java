// Stands in for AndroidX Media3 (Google's repository only): CueGroup. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common.text;

import android.os.Bundle;
import androidx.media3.common.Bundleable;

public final class CueGroup implements Bundleable {
    @Override public Bundle toBundle() { return new Bundle(); }
    public static CueGroup fromBundle(Bundle bundle) { return new CueGroup(); }
}
