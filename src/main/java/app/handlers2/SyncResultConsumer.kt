/*
 * Consumes the result of an operation started from a navigation button and always returns that
 * button to idle. Kind 0 expects an AppSessionResult and shows a "synced" toast or an error
 * dialog. Any other kind expects a CommandError.
 */
package app.handlers2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

class SyncResultConsumer : MNConsumer<Any?>, Serializable {
    val kind: Int
    val model: NavigationButtonModel

    constructor(model: NavigationButtonModel, kind: Int) {
        this.kind = kind
        this.model = model
    }

    override fun acceptThrows(obj: Any?) {
        when (this.kind) {
            0 -> {
                val appSessionResult = obj as AppSessionResult
                // Idle is set before any toast or dialog appears, so the button is usable again
                // whether or not the result succeeded.
                this.model.markIdle()
                if (appSessionResult.isSuccess) {
                    ToastUtil.showSuccess(R.string.synced)
                } else {
                    DialogUtil.showError(appSessionResult.originalError)
                }
            }
            else -> {
                // Non-zero kinds only reset the button and show no message. SpaceAboutConsumer
                // uses kind 1 this way as its popup error handler.
                val commandError = obj as CommandError
                this.model.markIdle()
            }
        }
    }
}
