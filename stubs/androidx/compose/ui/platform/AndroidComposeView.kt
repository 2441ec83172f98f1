// Stands in for androidx.compose.ui.platform.AndroidComposeView (Compose UI for Android, Google's
// repository; the desktop jars lack it): the view that hosts a composition on Android.
package androidx.compose.ui.platform

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.focus.FocusDirection as ComposeFocusDirection

/**
 * Holds a hover exit back for one frame ([p0], flagged by [v0]) so that a hover enter right after
 * it can cancel it; otherwise it is sent on through [o].
 */
class AndroidComposeView(context: Context) : FrameLayout(context) {
    var v0: Boolean = false
    var p0: MotionEvent? = null
    private val sendHoverExitEvent = Runnable {
        v0 = false
        val event = p0!!
        check(event.actionMasked == MotionEvent.ACTION_HOVER_EXIT) { "The ACTION_HOVER_EXIT event was not cleared." }
        o(event)
    }
    private val endApplyChangesListeners = mutableListOf<() -> Unit>()

    override fun dispatchHoverEvent(event: MotionEvent): Boolean {
        if (v0) {
            removeCallbacks(sendHoverExitEvent)
            v0 = false
            val held = p0
            p0 = null
            if (held != null && event.actionMasked != MotionEvent.ACTION_HOVER_ENTER) o(held)
        }
        if (event.actionMasked == MotionEvent.ACTION_HOVER_EXIT) {
            p0 = MotionEvent.obtain(event)
            v0 = true
            post(sendHoverExitEvent)
            return false
        }
        return super.dispatchHoverEvent(event)
    }

    /** Sends a held-back hover event to the children. */
    fun o(event: MotionEvent) {
        super.dispatchHoverEvent(event)
    }

    /** Measures and lays the content out again at the current size. */
    fun measureAndLayout() {
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }

    /** Runs [listener] once, after the next batch of composition changes is applied. */
    fun registerOnEndApplyChangesListener(listener: () -> Unit) {
        if (listener !in endApplyChangesListeners) endApplyChangesListeners += listener
    }

    /** Called when a batch of changes has been applied: runs and forgets the waiting listeners. */
    fun endApplyChanges() {
        while (endApplyChangesListeners.isNotEmpty()) endApplyChangesListeners.removeAt(0).invoke()
    }

    /** Moves focus among the child views; false when no child takes it. */
    fun onMoveFocusInChildren(direction: ComposeFocusDirection): Boolean {
        val viewDirection = when (direction) {
            ComposeFocusDirection.Next -> FOCUS_FORWARD
            ComposeFocusDirection.Previous -> FOCUS_BACKWARD
            ComposeFocusDirection.Left -> FOCUS_LEFT
            ComposeFocusDirection.Right -> FOCUS_RIGHT
            ComposeFocusDirection.Up -> FOCUS_UP
            else -> FOCUS_DOWN
        }
        val next = focusSearch(findFocus() ?: this, viewDirection) ?: return false
        return next.requestFocus(viewDirection)
    }

    // region focus interop (requireOwner(node).focusOwner)
    /** The host's focus owner: the host itself, whose focused child gives the focus rect. */
    val focusOwner: View get() = this
    // endregion
}
