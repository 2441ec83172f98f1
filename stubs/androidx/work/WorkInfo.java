// Stands in for AndroidX WorkManager (Google's repository only): WorkInfo. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.work;

import java.util.UUID;

public final class WorkInfo {
    public enum State { ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED }
    public final UUID id;
    public final State state;
    public WorkInfo(UUID id, State state) { this.id = id; this.state = state; }
}
