// Stands in for AndroidX Room runtime (Google's repository only): MultiInstanceInvalidationClient. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.room;

public class MultiInstanceInvalidationClient {
    private final InvalidationTracker invalidationTracker;
    public MultiInstanceInvalidationClient(InvalidationTracker tracker) { this.invalidationTracker = tracker; }
    public InvalidationTracker getInvalidationTracker() { return invalidationTracker; }
}
