package app.channels

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator

/**
 * Effect of a shown dialog entry ([kind] 17): keeps [entry] in [entries] while it is shown and,
 * when disposed, tells [navigator] its transition completed and drops it from [entries].
 */
class DisposeEntryEffect(
    private val entries: SnapshotStateList<NavBackStackEntry>,
    private val entry: NavBackStackEntry,
    private val kind: Int,
    private val navigator: DialogNavigator,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        if (entry !in entries) entries.add(entry)
        return scope.onDispose {
            navigator.onTransitionComplete(entry)
            entries.remove(entry)
        }
    }
}
