// Stands in for androidx.compose.foundation.text.input.internal.InputMethodManager (Compose
// foundation, Android only; the desktop jar has none): the text field's handle on the IME.
package androidx.compose.foundation.text.input.internal

/** The IME calls a Compose text field makes. */
interface InputMethodManager {
    /** Asks the IME to start stylus handwriting for the focused field. */
    fun startStylusHandwriting()
}
