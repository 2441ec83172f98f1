// Stands in for AndroidX Media3 session (Google's repository only): SessionResult. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import android.os.Bundle;
import androidx.media3.common.Bundleable;

public final class SessionResult implements Bundleable {
    public final int resultCode;
    public final Bundle extras;
    public SessionResult(int resultCode) { this(resultCode, Bundle.EMPTY); }
    public SessionResult(int resultCode, Bundle extras) { this.resultCode = resultCode; this.extras = extras; }
    @Override public Bundle toBundle() { Bundle b = new Bundle(); b.putInt("code", resultCode); b.putBundle("extras", extras); return b; }
    public static SessionResult fromBundle(Bundle bundle) {
        Bundle extras = bundle.getBundle("extras");
        return new SessionResult(bundle.getInt("code"), extras == null ? Bundle.EMPTY : extras);
    }
}
