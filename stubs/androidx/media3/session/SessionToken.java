// Stands in for AndroidX Media3 session (Google's repository only): SessionToken. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import android.os.Bundle;
import androidx.media3.common.Bundleable;

public final class SessionToken implements Bundleable {
    public final String packageName;
    public SessionToken(String packageName) { this.packageName = packageName; }
    @Override public Bundle toBundle() { Bundle b = new Bundle(); b.putString("package", packageName); return b; }
    public static SessionToken fromBundle(Bundle bundle) { return new SessionToken(bundle.getString("package", "")); }
}
