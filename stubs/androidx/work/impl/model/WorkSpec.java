// Stands in for AndroidX WorkManager (Google's repository only): WorkSpec. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.work.impl.model;

import androidx.work.WorkInfo;
import java.util.UUID;

public final class WorkSpec {
    /** A row of work with its state, as queried. */
    public static final class WorkInfoPojo {
        public final String id;
        public final WorkInfo.State state;
        public WorkInfoPojo(String id, WorkInfo.State state) { this.id = id; this.state = state; }
        public WorkInfo toWorkInfo() { return new WorkInfo(UUID.fromString(id), state); }
    }
}
