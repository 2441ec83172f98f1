/*
 * Reports the outcome of a deep-link endpoint call to a callback. The two public constructors take
 * the same arguments in swapped order, and that order alone selects success handling of a
 * DeepLinkResult or failure handling of a CommandError. Both paths close the loading dialog. The
 * showError flag decides whether the user sees an error dialog.
 */
package app.callbacks2

import app.callbacks3.TaggedAction
import app.handlers2.DialogResultAction
import app.text.StringConcat
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import timber.log.Timber
import java.io.Serializable

class DeepLinkConsumer private constructor(
    private val kind: Int,
    private val showError: Boolean,
    private val callback: MNConsumer<Any>,
) : MNConsumer<Any>, Serializable {

    constructor(callback: MNConsumer<Any>, showError: Boolean) : this(0, showError, callback)
    constructor(showError: Boolean, callback: MNConsumer<Any>) : this(1, showError, callback)

    override fun acceptThrows(o: Any) {
        // The failure path puts the deep-link state back to READY and closes the loading dialog
        // before it decides how to report the error.
        if (kind != 0) {
            val commandError = o as CommandError
            Timber.e(StringConcat.concat("Deep Link (Deferred) Endpoint Failed: ", commandError.message))
            DeepLinkManager.updateDeepLinkState(DeepLinkState.READY)
            LoadingDialog.close()

            if (showError) {
                // With showError, the callback is not called here. It is wrapped in a TaggedAction
                // with code 7 and handed to the error dialog.
                DialogHelper.showErrorDialog(commandError.message, TaggedAction(callback, commandError, 7))
            } else {
                MNCallback.safeInvoke(callback, DeepLinkResult.endpointError(commandError))
            }
            return
        }

        o as DeepLinkResult
        LoadingDialog.close()

        // Success delivers true to the callback. A failed result with showError false delivers
        // nothing to the callback.
        if (o.isSuccess) {
            MNCallback.safeInvoke(callback, true)
        } else if (showError) {
            DialogHelper.showErrorDialog(o.originalError.message, DialogResultAction(1, callback))
        }
    }
}
