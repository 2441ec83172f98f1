// Stands in for AndroidX WorkManager (Google's repository only): SettableFuture. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.work.impl.utils.futures;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;

public final class SettableFuture<V> extends AbstractFuture<V> {
    public static <V> SettableFuture<V> create() { return new SettableFuture<>(); }
    @Override public boolean set(V value) { return super.set(value); }
    @Override public boolean setException(Throwable throwable) { return super.setException(throwable); }
    @Override public boolean setFuture(ListenableFuture<? extends V> future) { return super.setFuture(future); }
}
