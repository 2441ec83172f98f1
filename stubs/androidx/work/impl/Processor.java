// Stands in for AndroidX WorkManager (Google's repository only): Processor. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.work.impl;

import androidx.work.impl.model.WorkGenerationalId;
import java.util.HashSet;

/** Keeps the work that is running. */
public class Processor {
    public final HashSet<WorkGenerationalId> running = new HashSet<>();
    /** Work finished: it no longer runs. */
    public void onExecuted(WorkGenerationalId id, boolean needsReschedule) { running.remove(id); }
}
