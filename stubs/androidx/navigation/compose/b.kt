// Stand-in for androidx.navigation.compose.b, the obfuscated content lambda of a dialog entry in
// AndroidX Navigation Compose: renders the destination's content for the entry.
@file:Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")

package androidx.navigation.compose

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry

/** Renders [destination]'s content for [entry]. */
class b(
    @JvmField val destination: DialogNavigator.Destination,
    @JvmField val entry: NavBackStackEntry,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        (destination.content as Function3<NavBackStackEntry, Composer, Int, Unit>).invoke(entry, composer, 8)
    }
}
