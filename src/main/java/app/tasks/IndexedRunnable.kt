package app.tasks

import android.app.Dialog
import com.syrino.android.ui.overlays.ComponentOverlay
import timber.log.Timber

/**
 * Runnable whose [index] picks what is done with [target] and [arg]: 21 ends a shown
 * [ComponentOverlay] ([target]) together with its anchor dialog ([arg]).
 */
class IndexedRunnable(@JvmField val target: Any?, @JvmField val arg: Any?, @JvmField val index: Int) : Runnable {
    override fun run() {
        when (index) {
            21 -> (target as ComponentOverlay).dismissWith(arg as Dialog?)
            else -> Timber.w("IndexedRunnable: nothing to do for index %d", index)
        }
    }
}
