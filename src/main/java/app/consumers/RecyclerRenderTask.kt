package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.recycler.RecyclerComponent
import java.io.Serializable

/**
 * Redraws a freshly filled carousel [component] once its cards have been laid out (posted with a
 * delay after the first draw), back at its first card. [kind] names the screen (0 and 1: plan
 * selection in external and internal onboarding, 3: a profile's bundles).
 */
class RecyclerRenderTask(@JvmField val component: RecyclerComponent, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        if (!component.isViewAvailable()) return
        component.recycler.scrollToPosition(0)
        component.renderAndPopulate()
    }
}
