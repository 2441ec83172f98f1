// Stands in for AndroidX Media3 (Google's repository only): Util. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common.util;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

public final class Util {
    private Util() {}
    public static <T> T castNonNull(T value) { return value; }
    /** Maps a future's value to another future on the direct executor. */
    public static <T, U> ListenableFuture<T> transformFutureAsync(ListenableFuture<U> future, AsyncFunction<U, T> transformFunction) {
        return Futures.transformAsync(future, transformFunction, MoreExecutors.directExecutor());
    }
}
