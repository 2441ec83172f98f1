/*
 * Draws one dialog's back-stack entry as a composable body that takes the composer and its change
 * flags. While a trace is in progress, trace events mark the start and end of the work.
 */
@file:Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")

package androidx.navigation.compose

import app.channels.DisposeEntryEffect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavBackStackEntry

import kotlin.jvm.internal.Lambda

class c_2(
    @JvmField val a: NavBackStackEntry,
    @JvmField val b: SaveableStateHolder,
    @JvmField val c: SnapshotStateList<NavBackStackEntry>,
    @JvmField val d: DialogNavigator,
    @JvmField val e: DialogNavigator.Destination,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // When the change flags masked with 0xb equal 2 and the composer reports that it may skip,
        // the whole group is skipped, and neither the effect nor the content runs again.
        if (changed and 0xb == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1129586364, changed, -1, "androidx.navigation.compose.DialogHost.<anonymous>.<anonymous> (DialogHost.kt:55)")
            }
            // The effect is keyed on entry a, so Compose disposes it and starts it again when the
            // entry changes. Its body is built from the entry list, the entry and the navigator.
            val effect: @Composable () -> Unit = { DisposableEffect(a, DisposeEntryEffect(c, a, 17, d)) }
            (effect as Function2<Composer, Int, Unit>).invoke(composer, 8)
            val lambda = composableLambda(composer, -497631156, true, androidx.navigation.compose.b(e, a))
            // Wraps the destination content in the entry's owners and the saveable state holder
            // before it is composed.
            LocalOwnersProvider(a, b, lambda, composer, 456)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
