// Stands in for androidx.activity.FullyDrawnReporter (AndroidX Activity, Google's repository):
// reports "fully drawn" once every reporter that joined has finished.
package androidx.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Counts reporters (d); when the last one is removed a report is posted (e set) that calls b()
 * and then fullyDrawnReported() unless already reported (f).
 */
public class FullyDrawnReporter {
    private final Executor executor;
    private final Runnable reportFullyDrawn;
    public final Object c = new Object();
    public int d;
    public boolean e;
    public boolean f;
    private final List<Runnable> callbacks = new ArrayList<>();

    public FullyDrawnReporter(Executor executor, Runnable reportFullyDrawn) {
        this.executor = executor;
        this.reportFullyDrawn = reportFullyDrawn;
    }

    public boolean isFullyDrawnReported() { synchronized (c) { return f; } }

    public void addReporter() { synchronized (c) { if (!f) d++; } }

    public void removeReporter() {
        synchronized (c) {
            if (!f && d > 0) {
                d--;
                postWhenReportersAreDone();
            }
        }
    }

    public void addOnReportDrawnListener(Runnable callback) {
        boolean now;
        synchronized (c) {
            now = f;
            if (!now) callbacks.add(callback);
        }
        if (now) callback.run();
    }

    private void postWhenReportersAreDone() {
        if (!e && d == 0) {
            e = true;
            executor.execute(this::reportWhenDone);
        }
    }

    private void reportWhenDone() {
        synchronized (c) {
            e = false;
            if (d == 0 && !f) {
                b();
                fullyDrawnReported();
            }
        }
    }

    /** Reports to the system that the activity is fully drawn. */
    public void b() { reportFullyDrawn.run(); }

    /** Marks the report done and tells the waiting listeners. */
    public void fullyDrawnReported() {
        List<Runnable> toRun;
        synchronized (c) {
            f = true;
            toRun = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (Runnable r : toRun) r.run();
    }
}
