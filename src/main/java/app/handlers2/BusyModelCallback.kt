package app.handlers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/** Ends the busy state of [model] (kind 0) once the work it waited for is done. */
class BusyModelCallback(val model: BaseComponentModel<*>, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        model.markIdle()
    }
}
