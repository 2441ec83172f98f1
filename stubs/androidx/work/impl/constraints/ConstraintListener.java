// Stands in for AndroidX WorkManager (Google's repository only): ConstraintListener. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.work.impl.constraints;

public interface ConstraintListener {
    void onConstraintChanged(Object newValue);
}
