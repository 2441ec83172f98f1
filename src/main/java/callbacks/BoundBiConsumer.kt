/*
 * Adapts a two-argument consumer to a one-argument callback by fixing its first argument to the
 * stored string. The kind chosen at construction decides the cast applied to each item, and the
 * class is Serializable.
 */
package callbacks

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EmbeddedLinkData

// Passes the bound value together with the result (kind 0) or the error to the consumer.
class BoundBiConsumer(val consumer: MNBiConsumer<String, Any?>,
                      val value: String,
                      val kind : Int) : MNConsumer<Any?>, java.io.Serializable {
    /**
     * A mismatched item fails at the cast with ClassCastException, and a null one with
     * NullPointerException, before the consumer is called.
     */
    override fun acceptThrows(item: Any?) {
        when (kind) {
            0 -> {
                consumer.accept(
                    value,
                    item as EmbeddedLinkData)
            }
            else -> {
                // Any kind other than 0, including negative values, takes this branch, so the item
                // must be a CommandError.
                consumer.accept(
                    value,
                    item as CommandError)
            }
        }
    }

}
