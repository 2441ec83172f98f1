// Stands in for AndroidX Media3 (Google's repository only): SimpleBasePlayer. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.HashSet;

public class SimpleBasePlayer implements Player {
    /** The player's state. */
    public static final class State {}
    /** The application looper's handler. */
    public Object f = new Object();
    /** Futures of pending operations. */
    public final HashSet<ListenableFuture<?>> d = new HashSet<>();
    /** Whether the player was released. */
    public boolean g;
    private State state = new State();
    public State getState() { return state; }
    /** Takes a new state. */
    public void q(State newState, boolean positionDiscontinuity, boolean seeked) { state = newState; }
}
