/*
 * Runs a stored MNAction when a view model callback fires, with the selector choosing only which
 * model type the argument must be cast to. The cast is the only use of the argument, so a wrong or
 * null argument throws ClassCastException before the action runs.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import timber.log.Timber
import java.io.Serializable

class ProfileRunnableConsumer(val selector: Int, val action: MNAction) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(o: Any?) {
        when (selector) {
            0 -> {
                val it = o as ContainerModel
                action.run()
            }
            1 -> {
                val it = o as ViewComponentModel
                action.run()
            }
            2 -> {
                val it = o as BadgeModel
                Timber.d("Events More Button Clicked")
                // Selector 2 logs the tap and goes through MNCallback.safeInvoke instead of
                // calling run directly.
                MNCallback.safeInvoke(action)
            }
            3 -> {
                val it = o as TextModel
                action.run()
            }
            4 -> {
                val it = o as TextGutterModel
                action.run()
            }
            else -> {
                // Any selector other than 0 to 4 behaves like selector 4.
                val it = o as TextGutterModel
                action.run()
            }
        }
    }
}
