// Stands in for AndroidX WorkManager (Google's repository only): ListenableWorker. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.work;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {
    /** A worker's outcome. */
    public abstract static class Result {
        public static final class Success extends Result {}
        public static final class Retry extends Result {}
        public static final class Failure extends Result {}
        public static Result success() { return new Success(); }
        public static Result retry() { return new Retry(); }
        public static Result failure() { return new Failure(); }
    }
    /** A worker that runs in the foreground says how; by default it cannot. */
    public ListenableFuture<ForegroundInfo> getForegroundInfoAsync() {
        return Futures.immediateFailedFuture(new IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for getForegroundInfoAsync()"));
    }
}
