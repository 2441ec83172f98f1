package com.syrino.android.app.deferred

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Dismiss listener of a multi-item menu: when the menu closed without an item chosen (cancelled or
 * closed otherwise), [onCancel] runs.
 */
class MultiItemDismissAction(
    val wasCancelled: Ref.BooleanRef,
    val wasItemSelected: Ref.BooleanRef,
    val onCancel: MNAction
) : OnDialogDismissListener, Serializable {
    override fun onDismiss(intent: Intent?) {
        if (!wasItemSelected.element) {
            wasCancelled.element = true
            onCancel.run()
        }
    }
}
