/*
 * Adapts a single-argument component event into a two-argument callback. acceptThrows casts args
 * to the type the kind expects and passes two values taken from it to the stored MNBiConsumer.
 * Kinds 0–3 go through MNCallback.safeInvoke, while the fallback calls accept directly. A
 * mismatched or null args makes the cast throw.
 */
package app.handlers2

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.LinkedInTokenData
import com.syrino.android.features.course.data.CourseProgressAndContent
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.settings.components.SettingsSwitchModel
import com.syrino.android.ui.components.CheckboxGroup

import java.io.Serializable

import timber.log.Timber

/**
 * Forwards a component event to [callback] as a pair of values; [kind] selects the event type.
 */
class SettingsEventConsumer : MNConsumer<Any?>, Serializable {
    val callback: MNBiConsumer<Any?, Any?>
    val kind: Int

    constructor(kind: Int, callback: MNBiConsumer<Any?, Any?>) {
        this.kind = kind
        this.callback = callback
    }

    @Throws(Throwable::class)
    override fun acceptThrows(args: Any?) {
        val callback = callback
        when (kind) {
            0 -> {
                val labeledSwitchModel = args as SettingsSwitchModel
                Timber.d("Labeled Switch Toggled")
                MNCallback.safeInvoke(callback, labeledSwitchModel, labeledSwitchModel.toggled)
            }
            1 -> {
                // Passes the group's selected checkbox together with the string form of that
                // checkbox's data tag.
                val item = args as CheckboxGroup
                MNCallback.safeInvoke(
                    callback,
                    item.selectedCheckbox,
                    item.selectedCheckbox.model.dataTag.toString()
                )
            }
            2 -> {
                val model = args as SettingsSwitchCardModel
                MNCallback.safeInvoke(callback, model, model.toggled)
            }
            3 -> {
                val data = args as LinkedInTokenData
                // Forwards the token and its expiresIn value as the pair.
                MNCallback.safeInvoke(callback, data.token, data.expiresIn)
            }
            else -> {
                // Every kind other than 0–3 expects a CourseProgressAndContent and passes its
                // progress data and content straight to callback.accept.
                val container = args as CourseProgressAndContent
                callback.accept(
                    container.courseProgressData,
                    container.courseContent
                )
            }
        }
    }
}
