// Stands in for AndroidX Media (Google's repository only): MediaControllerCompat. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package android.support.v4.media.session;

import android.content.Context;
import android.os.Handler;
import java.util.ArrayList;

public final class MediaControllerCompat {
    /** Hears session changes. */
    public abstract static class Callback {}
    public final ArrayList<Callback> callbacks = new ArrayList<>();
    public MediaControllerCompat(Context context, MediaSessionCompat.Token sessionToken) {}
    public void registerCallback(Callback callback, Handler handler) { callbacks.add(callback); }
}
