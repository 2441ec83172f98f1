// Stands in for AndroidX Media3 session (Google's repository only; the obfuscated session stub): e0_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import android.os.IBinder;
import java.util.HashMap;

public class e0_2 {
    /** The controllers connected through binders. */
    public static final class ConnectedControllers {
        private final HashMap<IBinder, MediaSession.ControllerInfo> byBinder = new HashMap<>();
        public MediaSession.ControllerInfo f(IBinder binder) { return byBinder.get(binder); }
        /** Removes a controller. */
        public void l(MediaSession.ControllerInfo controller) { byBinder.values().remove(controller); }
        /** Updates a controller's state. */
        public void c(MediaSession.ControllerInfo controller) {}
        public void add(IBinder binder, MediaSession.ControllerInfo controller) { byBinder.put(binder, controller); }
    }
    public final ConnectedControllers c = new ConnectedControllers();

    /** Sends a session result to a controller; no controller process exists here. */
    public static void y(MediaSession.ControllerInfo controller, int sequenceNumber, SessionResult result) {}
}
