// Stands in for AndroidX Media3 (Google's repository only): Bundleable, an object that can be
// written to and read back from a Bundle.
package androidx.media3.common;

import android.os.Bundle;

public interface Bundleable {
    Bundle toBundle();

    /** Reads a Bundleable back from a Bundle. */
    interface Creator<T extends Bundleable> {
        T fromBundle(Bundle bundle);
    }
}
