package components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/**
 * Ends what a component model was busy with, by [kind]: 18 the unlink confirmation of a wallet
 * row was cancelled (the row goes idle again).
 */
class ModelAction(@JvmField val model: BaseComponentModel<*>, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            18 -> model.markIdle()
            else -> model.markIdle()
        }
    }
}
