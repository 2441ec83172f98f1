// Stands in for androidx.compose.ui.tooling.animation.clock.ComposeAnimationClock (Compose UI
// tooling, Google's repository): the clock of one previewed animation.
package androidx.compose.ui.tooling.animation.clock

/** Durations of one animation in milliseconds. */
interface ComposeAnimationClock<T, TState> {
    fun getMaxDuration(): Long
    fun getMaxDurationPerIteration(): Long
}
