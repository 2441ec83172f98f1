package app.overlay

import android.content.DialogInterface
import timber.log.Timber

/** Dismiss listener of an overlay's anchor dialog: notes that the overlay went away. */
class ProgressButtonAction : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        Timber.d("Component overlay dismissed")
    }
}
