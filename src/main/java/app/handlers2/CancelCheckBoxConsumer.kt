/*
 * Reacts to checkbox changes on the settings cancel screen by enabling or disabling the fragment's
 * cancel-subscription button. Kind chooses which other confirmations must also be checked, and the
 * incoming value must be a CheckBoxModel.
 */
package app.handlers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.ui.components.CheckBoxModel

import java.io.Serializable

class CancelCheckBoxConsumer : MNConsumer<Any?>, Serializable {
    val fragment: SettingsCancelFragment
    val kind: Int

    constructor(fragment: SettingsCancelFragment, kind: Int) {
        this.kind = kind
        this.fragment = fragment
    }

    override fun acceptThrows(obj: Any?) {
        val checkBoxModel = obj as CheckBoxModel
        when (this.kind) {
            // Kind 0 enables the button only when the incoming box and the deactivate confirmation
            // are both checked.
            0 -> {
                val model = this.fragment.cancelSubscriptionButtonModel
                val canCancel = checkBoxModel.isChecked && this.fragment.confirmDeactivateModel.isChecked
                model.markEnabled(canCancel)
            }
            else -> {
                // The Apple reminder box counts only for users with an active Apple subscription.
                // Otherwise it is treated as checked, so the incoming box alone decides.
                val isChecked = if (User.current().hasActiveAppleSubscription) this.fragment.appleReminderModel.isChecked else true
                val model = this.fragment.cancelSubscriptionButtonModel
                model.markEnabled(checkBoxModel.isChecked && isChecked)
            }
        }
    }
}
