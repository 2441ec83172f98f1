// Stands in for androidx.fragment.app.SpecialEffectsController (AndroidX Fragment, Google's
// repository): the container whose fragment views get enter/exit effects.
package androidx.fragment.app

import android.view.ViewGroup

/** Runs the effects of fragment operations on the views of [container]. */
abstract class SpecialEffectsController(val container: ViewGroup) {
    /** One fragment's view change in [container]. */
    open class Operation(val fragment: Fragment?) {
        override fun toString(): String = "Operation {${Integer.toHexString(System.identityHashCode(this))}} {fragment = $fragment}"
    }
}
