// Stands in for androidx.media3.exoplayer.offline.DownloadManager (AndroidX Media3, Google's
// repository only): only its requirements callback (obfuscated b). Plain stand-in: it records the
// flags of the requirements not met; no downloads run.
package androidx.media3.exoplayer.offline;

import androidx.media3.exoplayer.scheduler.RequirementsWatcher;

/** Manages downloads (none run in the stand-in). */
public final class DownloadManager {
    private int notMetRequirements;

    /** Flags of the requirements not met at the last change. */
    public int getNotMetRequirements() { return notMetRequirements; }

    /** True when every requirement is met, so downloads could run. */
    public boolean getRequirementsMet() { return notMetRequirements == 0; }

    /** The requirements watched by [watcher] changed to [notMetRequirements]. */
    public void b(RequirementsWatcher watcher, int notMetRequirements) {
        this.notMetRequirements = notMetRequirements;
    }
}
