// Stands in for AndroidX WorkManager (Google's repository only): WorkGenerationalId. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.work.impl.model;

public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;
    public WorkGenerationalId(String workSpecId, int generation) { this.workSpecId = workSpecId; this.generation = generation; }
    @Override public boolean equals(Object o) { return o instanceof WorkGenerationalId && ((WorkGenerationalId) o).workSpecId.equals(workSpecId) && ((WorkGenerationalId) o).generation == generation; }
    @Override public int hashCode() { return workSpecId.hashCode() * 31 + generation; }
}
