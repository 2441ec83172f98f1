// Stands in for AndroidX Room runtime (Google's repository only): InvalidationTracker. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.room;

import java.io.Closeable;
import java.util.HashSet;
import java.util.Set;

public class InvalidationTracker {
    /** Which tables are watched. */
    public static final class ObservedTableTracker {
        public boolean needsSync;
        public void resetTriggerState() { needsSync = true; }
    }
    public final Object o = new Object();
    public boolean h;
    public final ObservedTableTracker j = new ObservedTableTracker();
    public Closeable i;
    public final Set<String> invalidated = new HashSet<>();
    /** Records the named tables as changed. */
    public void notifyObserversByTableNames(String... tables) { for (String t : tables) invalidated.add(t); }
}
