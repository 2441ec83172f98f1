// Stands in for AndroidX WorkManager (Google's repository only): WorkerWrapper. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.work.impl;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;

public class WorkerWrapper {
    /** The wrapper's own future. */
    public final SettableFuture<Boolean> q = SettableFuture.create();
}
