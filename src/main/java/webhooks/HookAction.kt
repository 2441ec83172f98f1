package webhooks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.webui.WebJSHooks
import java.io.Serializable

/**
 * Sends what the member did with a web page's native controls back to the page through [hooks], by
 * [kind]: 1 the answer of a confirm dialog (a Boolean), 2 the value of the chosen menu item (a
 * String), 5 the header's text button was tapped, 6 the header's icon button was tapped.
 * [T] is the answer's type (the dialog asking for it decides).
 */
class HookAction<T>(@JvmField val hooks: WebJSHooks, @JvmField val kind: Int) : MNAction, MNConsumer<T>, Serializable {
    override fun runThrows() {
        when (kind) {
            5, 6 -> hooks.onHeaderButtonClicked()
            else -> acceptThrows(null as T)
        }
    }

    override fun acceptThrows(value: T) {
        when (kind) {
            1 -> hooks.onConfirmDialogResult(value as Boolean? ?: false)
            2 -> hooks.onMultiItemMenuResult(value as String?)
            else -> hooks.onHeaderButtonClicked()
        }
    }
}
