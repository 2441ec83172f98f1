package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import java.io.Serializable

/**
 * Runs after a navigation finished, by [kind]: 15 (and any other kind) asks the screen now in
 * front to refresh its view once it is ready.
 */
class NavigationResultHandler(@JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            else -> runCatching { FragmentNavigator.getCurrentFragment() }.getOrNull()?.updateViewWhenReady()
        }
    }
}
