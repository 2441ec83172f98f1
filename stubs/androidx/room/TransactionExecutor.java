// Stands in for AndroidX Room runtime (Google's repository only): TransactionExecutor. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.room;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs transactions one at a time, in order, on another executor. */
public class TransactionExecutor implements Executor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;
    public TransactionExecutor(Executor executor) { this.executor = executor; }
    @Override public synchronized void execute(Runnable command) {
        tasks.offer(() -> { try { command.run(); } finally { scheduleNext(); } });
        if (active == null) scheduleNext();
    }
    public synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) executor.execute(active);
    }
}
