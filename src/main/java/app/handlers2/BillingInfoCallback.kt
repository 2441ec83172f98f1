package app.handlers2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/**
 * The screen a busy button asked for has opened (the space's about popup, kind 1; a bundle's plan
 * info, kinds 3 and 4; billing info, kinds 0 and 2; purchases, kind 5): the button is idle again. Serves both as an action and as a consumer of
 * the result, which it does not read.
 */
class BillingInfoCallback(val model: BaseComponentModel<*>, val kind: Int) : MNAction, MNConsumer<Any?>, Serializable {
    override fun runThrows() {
        model.markIdle()
    }

    override fun acceptThrows(value: Any?) {
        runThrows()
    }
}
