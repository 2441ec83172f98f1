// Stands in for AndroidX Media3 session (Google's repository only; an obfuscated pending search): F_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import android.os.Bundle;
import androidx.media.MediaBrowserServiceCompat;
import java.util.List;

public final class F_2 {
    public final MediaSession.ControllerInfo a;
    public final String c;
    public final Bundle d;
    public final MediaBrowserServiceCompat.Result<List<Object>> e;
    public F_2(MediaSession.ControllerInfo controller, String query, Bundle extras, MediaBrowserServiceCompat.Result<List<Object>> result) {
        this.a = controller; this.c = query; this.d = extras; this.e = result;
    }
}
