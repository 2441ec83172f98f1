package webhooks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.webui.WebJSHooks
import java.io.Serializable

/**
 * Runs when a web page's native menu closes without a choice, by [kind]: 1 the page is told that
 * nothing was chosen (a null answer); other kinds do nothing.
 */
class HookMenuCallback(@JvmField val hooks: WebJSHooks, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        if (kind == 1) hooks.onMultiItemMenuResult(null)
    }
}
