// Stands in for AndroidX WorkManager (Google's repository only): ConstraintTrackingWorker. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.work.impl.workers;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;

public class ConstraintTrackingWorker extends ListenableWorker {
    public final Object b = new Object();
    /** Whether the constraints stopped holding. */
    public volatile boolean c;
    public final SettableFuture<ListenableWorker.Result> d = SettableFuture.create();
}
