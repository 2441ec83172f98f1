// Stands in for AndroidX Media3 session (Google's repository only): MediaController. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import androidx.media3.common.Player;
import java.util.concurrent.Future;

public class MediaController implements Player {
    public boolean released;
    public void release() { released = true; }
    /** Releases the controller once the future holds it, or cancels the future. */
    public static void releaseFuture(Future<? extends MediaController> controllerFuture) {
        if (!controllerFuture.cancel(true)) {
            try { controllerFuture.get().release(); } catch (Exception ignored) {}
        }
    }
}
