// Stands in for AndroidX WorkManager (Google's repository only): ConstraintTracker. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.work.impl.constraints.trackers;

public class ConstraintTracker {
    /** The current constraint value. */
    public Object e;
}
