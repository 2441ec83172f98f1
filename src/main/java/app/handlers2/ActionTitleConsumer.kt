/*
 * Wraps an ActionWithTitle as a click consumer. acceptThrows ignores its argument and runs the
 * wrapped action's runnable whatever the kind; only kinds 2 and 4 write a debug log line first.
 * The class is Serializable, so both fields, including the wrapped action, must be serializable
 * for an instance to be serialized.
 */
package app.handlers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.ActionWithTitle

import java.io.Serializable

import timber.log.Timber

/**
 * Runs the action of [action] when a component is clicked; [kind] selects the click source.
 */
class ActionTitleConsumer : MNConsumer<Any?>, Serializable {
    val action: ActionWithTitle
    val kind: Int

    constructor(kind: Int, action: ActionWithTitle) {
        this.kind = kind
        this.action = action
    }

    @Throws(Throwable::class)
    override fun acceptThrows(args: Any?) {
        val action = action
        when (kind) {
            0 -> {
                action.action.run()
            }
            1 -> {
                action.action.run()
            }
            2 -> {
                Timber.d("Contact Support Button Clicked")
                action.action.run()
            }
            3 -> {
                action.action.run()
            }
            4 -> {
                Timber.d("Contact Support Clicked")
                action.action.run()
            }
            5 -> {
                action.action.run()
            }
            else -> {
                action.action.run()
            }
        }
    }
}
