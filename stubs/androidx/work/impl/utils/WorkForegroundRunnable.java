// Stands in for AndroidX WorkManager (Google's repository only): WorkForegroundRunnable. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.work.impl.utils;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;

public class WorkForegroundRunnable {
    public final SettableFuture<Void> a = SettableFuture.create();
    public final ListenableWorker d;
    public WorkForegroundRunnable(ListenableWorker worker) { this.d = worker; }
}
