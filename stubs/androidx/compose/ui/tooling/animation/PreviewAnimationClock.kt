// Stands in for androidx.compose.ui.tooling.animation.PreviewAnimationClock (Compose UI tooling,
// Google's repository): the clocks of the animations in a preview.
package androidx.compose.ui.tooling.animation

import androidx.compose.ui.tooling.animation.clock.ComposeAnimationClock

/** The clocks of tracked animations ([d]) and of infinite transitions by animation. */
class PreviewAnimationClock {
    val clocks = mutableListOf<ComposeAnimationClock<*, *>>()
    val infiniteTransitionClocks = mutableMapOf<Any, ComposeAnimationClock<*, *>>()

    /** Every finite animation clock. */
    fun d(): Collection<ComposeAnimationClock<*, *>> = clocks
}
