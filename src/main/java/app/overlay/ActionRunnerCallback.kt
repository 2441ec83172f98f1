package app.overlay

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Key listener of an overlay's anchor dialog: the dialog only holds the overlay, so it takes no
 * keys (back and the rest go to the screen underneath).
 */
class ActionRunnerCallback : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean = false
}
