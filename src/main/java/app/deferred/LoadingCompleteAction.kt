/*
 * Action that closes the loading dialog and then both runs an action and notifies a consumer.
 * Which constructor built it is told apart only by argument order, and it sets type, which fixes
 * the order and error handling. With the action first, type 0 runs the action, then passes
 * MoreMenuResult.create(8), both through MNCallback.safeInvoke. With the consumer first, type 1
 * passes true to the consumer, then calls action.run() directly.
 */
package app.deferred

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class LoadingCompleteAction private constructor(
    // Set by the constructor that was used; selects which body runs
    val type: Int,
    val consumer: MNConsumer<Any?>,
    val action: MNAction
) : MNAction, Serializable {

    constructor(
        action: MNAction,
        consumer: MNConsumer<*>
    ) : this(0, consumer as MNConsumer<Any?>, action)

    constructor(
        consumer: MNConsumer<*>,
        action: MNAction
    ) : this(1, consumer as MNConsumer<Any?>, action)

    override fun runThrows() {
        when (type) {
            0 -> {
                LoadingDialog.close()
                MNCallback.safeInvoke(action)
                MNCallback.safeInvoke(consumer, MoreMenuResult.create(8))
            }

            else -> {
                LoadingDialog.close()
                consumer.accept(true)
                action.run()
            }
        }
    }
}
