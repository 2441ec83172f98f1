// Stands in for AndroidX Media3 session (Google's repository only; the obfuscated legacy controller): B_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;

public class B_2 {
    /** The controller's host, whose handler e receives callbacks. */
    public static final class Host { public final Handler e = new Handler(Looper.getMainLooper()); }
    public final Context a;
    public MediaControllerCompat g;
    public final MediaControllerCompat.Callback e = new MediaControllerCompat.Callback() {};
    private final Host host = new Host();
    public B_2(Context context) { this.a = context; }
    public Host s() { return host; }
}
