// Stands in for the Android-only focus interop helpers of Compose UI (FocusInteropUtils.android.kt;
// the desktop jar has none): moving focus between Compose and embedded Android views.
package androidx.compose.ui.focus

import android.graphics.Rect
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup

/** The android.view.View focus direction of [direction], or null when it has none (Enter, Exit). */
fun toAndroidFocusDirection(direction: FocusDirection): Int? = when (direction) {
    FocusDirection.Up -> View.FOCUS_UP
    FocusDirection.Down -> View.FOCUS_DOWN
    FocusDirection.Left -> View.FOCUS_LEFT
    FocusDirection.Right -> View.FOCUS_RIGHT
    FocusDirection.Next -> View.FOCUS_FORWARD
    FocusDirection.Previous -> View.FOCUS_BACKWARD
    else -> null
}

/**
 * Asks [view] to take focus moving in [direction] from [rect] (both may be null); a view group
 * passes it to the child the focus finder picks. True when focus was taken.
 */
fun requestInteropFocus(view: View, direction: Int?, rect: Rect?): Boolean = when {
    direction == null -> view.requestFocus()
    view !is ViewGroup -> view.requestFocus(direction, rect)
    view.isFocused -> true
    view.isFocusable && !view.hasFocus() -> view.requestFocus(direction, rect)
    rect != null -> {
        val next = FocusFinder.getInstance().findNextFocusFromRect(view, rect, direction)
        next?.requestFocus(direction, rect) ?: view.requestFocus(direction, rect)
    }
    else -> {
        val focused = if (view.hasFocus()) view.findFocus() else null
        val next = FocusFinder.getInstance().findNextFocus(view, focused, direction)
        next?.requestFocus(direction) ?: view.requestFocus(direction)
    }
}
