// Stands in for the merged name of androidx.activity.compose's ReportDrawnComposition (Google's
// repository only): it watches the state a "fully drawn" condition reads and, while the condition
// is false, holds the activity's FullyDrawnReporter open.
package app.fullydrawn

import androidx.activity.FullyDrawnReporter
import androidx.compose.runtime.snapshots.SnapshotStateObserver

/** Watches the condition [scope] for [fullyDrawnReporter]; [onRecheck] runs when its reads change. */
open class FullyDrawnObserverHolder(
    @JvmField val fullyDrawnReporter: FullyDrawnReporter,
    @JvmField val scope: Any,
    private val onRecheck: (Any) -> Unit = {},
) {
    /** Observes the reads of the condition; runs change notifications at once. */
    val stateObserver: SnapshotStateObserver = SnapshotStateObserver { it() }.apply { start() }

    /** Called with the condition whose reads changed. */
    val onValueChangedForScope: (Any) -> Unit = { changed -> onRecheck(changed) }

    init {
        fullyDrawnReporter.addReporter()
    }
}
