/*
 * Forwards its input to the wrapped callback through MNCallback.safeInvoke after casting it to the
 * type kind selects. Kinds 1 and 2 expect a LegacyButtonComponent and every other kind a
 * BadgeModel, so a mismatched input throws ClassCastException before the callback runs.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.LegacyButtonComponent
import java.io.Serializable

class ProfileCallbackConsumer2(
    val kind: Int,
    val callback: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        when (kind) {
            0 -> MNCallback.safeInvoke(callback, t as BadgeModel)
            1 -> MNCallback.safeInvoke(callback, t as LegacyButtonComponent)
            2 -> MNCallback.safeInvoke(callback, t as LegacyButtonComponent)
            3 -> MNCallback.safeInvoke(callback, t as BadgeModel)
            else -> MNCallback.safeInvoke(callback, t as BadgeModel)
        }
    }
}
