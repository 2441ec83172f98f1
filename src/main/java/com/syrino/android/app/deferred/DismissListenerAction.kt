package com.syrino.android.app.deferred

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.models.utils.MoreMenuResult
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

/**
 * Dismiss listener of a post's more menu: reports the code the chosen item left in [result] (0 when
 * the menu closed without a choice). [kind] 0 is the root menu, 1 the additional one.
 */
class DismissListenerAction(
    val result: AtomicInteger,
    val onDismiss: MNConsumer<MoreMenuResult>,
    val kind: Int
) : OnDialogDismissListener, Serializable {
    override fun onDismiss(intent: Intent?) {
        onDismiss.accept(MoreMenuResult.create(result.get()))
    }
}
