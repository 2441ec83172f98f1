// Stand-in for androidx.navigation.compose's LocalOwnersProvider (AndroidX Navigation Compose),
// in its compiled form (composer and change flags passed explicitly), as merged classes call it.
package androidx.navigation.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.navigation.NavBackStackEntry

/** Renders [content] for [entry] inside the composition of [composer]. */
fun LocalOwnersProvider(
    entry: NavBackStackEntry,
    saveableStateHolder: SaveableStateHolder,
    content: Function2<Composer, Int, Any?>,
    composer: Composer,
    changed: Int,
) {
    composer.startReplaceableGroup(entry.id.hashCode())
    content.invoke(composer, (changed shr 6) and 0xe)
    composer.endReplaceableGroup()
}
