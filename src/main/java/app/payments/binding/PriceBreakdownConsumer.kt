/*
 * Routes clicks in a price breakdown to the composite's handlers: kind 0 for a text click, kind 1
 * for the primary button, and any other kind for the secondary button. Each branch first checks
 * the clicked model's type.
 */
package app.payments.binding

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.ui.components.TextModel

import java.io.Serializable

class PriceBreakdownConsumer(val composite: PriceBreakdownComposite, val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(view: Any?) {
        when (kind) {
            0 -> {
                view as TextModel
                MNCallback.safeInvoke(composite.textClickCallback, composite)
            }

            1 -> {
                view as ButtonModel
                // If buttonClickConsumer is null, the click does nothing.
                composite.buttonClickConsumer?.accept(composite)
            }

            else -> {
                view as ButtonModel
                composite.model.onSecondaryButtonClicked.run()
            }
        }
    }
}
