// Stands in for AndroidX Media3 session (Google's repository only; an obfuscated bundle reader): b. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import android.os.Bundle;
import androidx.media3.common.Bundleable;

public final class b {
    private b() {}
    /** Reads the session's connection state back from a bundle. */
    public static Bundleable e(Bundle bundle) { return SessionCommands.fromBundle(bundle); }
}
