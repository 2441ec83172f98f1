// Stands in for androidx.compose.foundation.text.input.internal.CursorAnchorInfoController (Compose
// foundation, Android only): sends cursor positions to the IME through its manager (obfuscated c).
package androidx.compose.foundation.text.input.internal

/** Reports the cursor's anchor info to the IME through [c]. */
class CursorAnchorInfoController(@JvmField val c: ComposeInputMethodManager)
