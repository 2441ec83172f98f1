// Stands in for the Android-only view-interop focus helpers of Compose UI (FocusGroupNode.android.kt;
// the desktop jar has none).
package androidx.compose.ui.viewinterop

import android.graphics.Rect
import android.view.View

/** True when [descendant] is [parent] or sits somewhere inside it. */
fun containsDescendant(parent: View, descendant: View): Boolean {
    var current: Any? = descendant
    while (current is View) {
        if (current === parent) return true
        current = current.parent
    }
    return false
}

/**
 * The bounds of the view that has focus in [hostView], in [view]'s coordinates, or null when
 * nothing there has focus. [focusOwner] is the host's focus owner (not read by the stand-in: the
 * focused Android view gives the rect).
 */
fun getCurrentlyFocusedRect(focusOwner: Any?, hostView: View, view: View): Rect? {
    val focused = hostView.findFocus() ?: return null
    val focusedLoc = IntArray(2).also { focused.getLocationOnScreen(it) }
    val viewLoc = IntArray(2).also { view.getLocationOnScreen(it) }
    val left = focusedLoc[0] - viewLoc[0]
    val top = focusedLoc[1] - viewLoc[1]
    return Rect(left, top, left + focused.width, top + focused.height)
}
