// Stands in for Firebase Cloud Messaging (Google's repository only; the obfuscated topics subscriber): p_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;

/** Queues topic operations; there is no push service here, so nothing is sent outward. */
public class p_2 {
    public final ArrayList<m_2> queue = new ArrayList<>();
    public boolean syncing;
    /** Queues an operation; its task completes when the queue is synced. */
    public Task<Void> d(m_2 operation) { queue.add(operation); Task<Void> task = new Task<>(); pending.add(task); return task; }
    private final ArrayList<Task<Void>> pending = new ArrayList<>();
    /** Syncs the queue: every queued operation is dropped and its task completes. */
    public void f() {
        syncing = true;
        queue.clear();
        ArrayList<Task<Void>> done = new ArrayList<>(pending);
        pending.clear();
        for (Task<Void> t : done) t.setResult(null);
        syncing = false;
    }
}
