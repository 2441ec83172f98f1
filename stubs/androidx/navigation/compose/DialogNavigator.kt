// Stand-in for androidx.navigation.compose.DialogNavigator (AndroidX Navigation Compose, served
// only by Google's repository): the navigator of dialog destinations.
package androidx.navigation.compose

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/** Navigator of dialog destinations; remembers the entries whose transitions completed. */
class DialogNavigator {
    /** Entries whose show or dismiss transition has completed, in order. */
    val completedTransitions = mutableListOf<NavBackStackEntry>()

    /** Marks [entry]'s transition as complete. */
    fun onTransitionComplete(entry: NavBackStackEntry) {
        completedTransitions.add(entry)
    }

    /** A dialog destination whose [content] renders one back-stack entry. */
    class Destination(val navigator: DialogNavigator, val content: @Composable (NavBackStackEntry) -> Unit)
}
