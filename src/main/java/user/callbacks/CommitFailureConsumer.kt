/*
 * Handles a failed user commit. The failure is always logged, and the loading dialog is closed and
 * the error shown, each only when its own flag is set.
 */
package user.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class CommitFailureConsumer(
    private val showLoading: Boolean,
    private val showError: Boolean,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val error = value as CommandError
        Timber.d("Failed to commit user changed to the server: ${error.message}")

        if (showLoading) {
            LoadingDialog.close()
        }

        if (showError) {
            DialogUtil.showError(error)
        }
    }


}
