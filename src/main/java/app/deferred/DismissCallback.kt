/*
 * Dialog-dismiss listener that hands the wrapped consumer an empty MNOptional when the dialog
 * closes, unless the shared flag shows the dismissal was already handled; every type value takes
 * this same path.
 */
package app.deferred

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.callbacks.OnDialogDismissListener
import kotlin.jvm.internal.Ref

class DismissCallback(
    val dismissed: Ref.BooleanRef,
    callback: MNConsumer<*>,
    // Selects which of the callbacks this instance performs
    val type: Int
) : OnDialogDismissListener {
    val callback: MNConsumer<Any?> = callback as MNConsumer<Any?>

    override fun onDismiss(intent: Intent?) {
        when (type) {
            0 -> {
                // The flag is read at dismiss time, so whatever the other holder of the Ref set
                // before this point decides whether the empty result is sent.
                if (!dismissed.element) {
                    callback.accept(MNOptional<Any?>(null))
                }
            }

            else -> {
                if (!dismissed.element) {
                    callback.accept(MNOptional<Any?>(null))
                }
            }
        }
    }

}
