// Stands in for androidx.compose.foundation.text.input.internal.ComposeInputMethodManager (Compose
// foundation, Android only; the desktop jar has none): the IME calls of the newer text fields.
package androidx.compose.foundation.text.input.internal

import android.view.inputmethod.CursorAnchorInfo

/** The IME calls a Compose basic text field makes. */
interface ComposeInputMethodManager {
    /** Asks the IME to start stylus handwriting for the focused field. */
    fun startStylusHandwriting()

    /** Hands the IME the cursor's position on screen. */
    fun updateCursorAnchorInfo(info: CursorAnchorInfo)
}
