// Stands in for androidx.media3.exoplayer.scheduler.RequirementsWatcher (AndroidX Media3, Google's
// repository only): watches whether download requirements (network, charging...) are met. Plain
// stand-in: it holds a state and tells its listener when that state is set.
package androidx.media3.exoplayer.scheduler;

/** Watches download requirements and reports changes to a [Listener]. */
public final class RequirementsWatcher {
    /** Told when the met-requirements flags change. */
    public interface Listener {
        void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int notMetRequirements);
    }

    private final Listener listener;
    private int notMetRequirements;

    public RequirementsWatcher(Listener listener) { this.listener = listener; }

    /** Sets the flags of the requirements not met and tells the listener if they changed. */
    public void setNotMetRequirements(int flags) {
        if (flags != notMetRequirements) {
            notMetRequirements = flags;
            listener.onRequirementsStateChanged(this, flags);
        }
    }

    /** Flags of the requirements not met, 0 when all are met. */
    public int getNotMetRequirements() { return notMetRequirements; }
}
