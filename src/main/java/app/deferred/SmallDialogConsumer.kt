/*
 * Consumer that completes a SmallDialog once it yields a result. It sets the shared handled flag,
 * re-enables dismissal, dismisses the dialog and forwards the MNOptional to the wrapped consumer,
 * and both type branches do this.
 */
package app.deferred

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable
import kotlin.jvm.internal.Ref

class SmallDialogConsumer(
    val handled: Ref.BooleanRef,
    val dialog: SmallDialog,
    consumer: MNConsumer<*>,
    // Selects which of the callbacks this instance performs
    val type: Int
) : MNConsumer<Any?>, Serializable {
    val consumer: MNConsumer<Any?> = consumer as MNConsumer<Any?>

    override fun acceptThrows(value: Any?) {
        // A value that is not an MNOptional throws ClassCastException before any branch runs.
        val optional = value as MNOptional<*>

        when (type) {
            0 -> {
                // The flag is set before dismiss() is called, so any code that reads the same Ref
                // from then on sees the result as handled.
                handled.element = true
                dialog.enableDismiss(true)
                dialog.dismiss()
                consumer.accept(optional)
            }

            else -> {
                handled.element = true
                dialog.enableDismiss(true)
                dialog.dismiss()
                consumer.accept(optional)
            }
        }
    }

}
