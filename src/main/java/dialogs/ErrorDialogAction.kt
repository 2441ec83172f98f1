package dialogs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Runs when an error dialog closes, by [kind]: 19 saving a new avatar failed. Nothing may stay
 * loading behind the dialog, so any loading dialog left open is closed.
 */
class ErrorDialogAction(@JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        LoadingDialog.close()
    }
}
