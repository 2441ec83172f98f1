package app.ui.bindings

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber
import java.io.Serializable

/**
 * The end of a step started from a button [component] that was marked busy on tap: the button is
 * idle again. [kind] 2 is the success side (run), 3 the failure side (accept, the error shows).
 */
class ComponentCallback(
    @JvmField val component: BaseComponent<*, *>,
    @JvmField val kind: Int,
) : MNAction, MNConsumer<Any?>, Serializable {
    override fun runThrows() {
        component.model.markIdle()
    }

    override fun acceptThrows(value: Any?) {
        component.model.markIdle()
        if (kind == 3 && value is CommandError) {
            Timber.w("Step failed: %s", value.message)
            ToastUtil.showError(value)
        }
    }
}
