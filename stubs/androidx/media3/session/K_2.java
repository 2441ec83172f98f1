// Stands in for AndroidX Media3 session (Google's repository only; the obfuscated notification manager): K_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.HashMap;

public class K_2 {
    /** Each session's controller future. */
    public final HashMap<MediaSession, ListenableFuture<MediaController>> g = new HashMap<>();
}
