/*
 * Runs one price entry's click handler: kind 0 runs the title handler and any other kind the price
 * handler, and a null handler does nothing.
 */
package app.payments.binding

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.ui.components.TextModel

import java.io.Serializable

class PriceEntryClickConsumer(val entry: PriceBreakdownModel.PriceEntry, val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(v: Any?) {
        // This check applies to every kind, so a non-TextModel value throws before either handler
        // runs.
        v as TextModel
        when (kind) {
            0 -> {
                val handler = entry.titleClickListener
                handler?.run()
            }
            else -> {
                val priceHandler = entry.priceClickHandler
                priceHandler?.run()
            }
        }
    }
}
