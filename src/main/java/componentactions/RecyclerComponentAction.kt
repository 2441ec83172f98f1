package componentactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.recycler.RecyclerComponent
import java.io.Serializable

/**
 * A deferred step on a list component. kind 1: redraw the list from its model; kind 2 (a freshly
 * filled carousel): back to the first item and redraw; any other kind: stop the refresh spinner.
 */
class RecyclerComponentAction(val component: RecyclerComponent, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        if (!component.isViewAvailable()) return
        when (kind) {
            1 -> component.renderAndPopulate()
            2 -> {
                component.recycler.scrollToPosition(0)
                component.renderAndPopulate()
            }
            else -> component.toggleRecyclerRefreshing(false)
        }
    }
}
