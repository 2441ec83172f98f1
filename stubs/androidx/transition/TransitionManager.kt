// Stands in for androidx.transition.TransitionManager (AndroidX Transition, Google's repository only).
// Plain stand-in: the next layout changes of the scene root are applied without animation.
package androidx.transition

import android.view.ViewGroup

/** Starts transitions on view trees. */
object TransitionManager {
    /** Animates the next changes under [sceneRoot] with [transition]; here they show at once. */
    @JvmStatic
    @JvmOverloads
    fun beginDelayedTransition(sceneRoot: ViewGroup, transition: Transition? = null) {
        sceneRoot.requestLayout()
    }
}
