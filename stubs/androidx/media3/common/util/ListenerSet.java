// Stands in for AndroidX Media3 (Google's repository only): ListenerSet. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common.util;

import androidx.media3.common.FlagSet;

public final class ListenerSet<T> {
    /** An event sent to one listener. */
    public interface Event<T> { void invoke(T listener); }
    /** Runs after all events of one iteration were sent to a listener. */
    public interface IterationFinishedEvent<T> { void invoke(T listener, FlagSet eventFlags); }
}
