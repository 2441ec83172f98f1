// Stands in for androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat
// (Compose UI for Android, Google's repository): checks the semantics of view [a] for changes.
package androidx.compose.ui.platform

import android.os.Handler
import android.os.Looper
import android.view.accessibility.AccessibilityEvent

/**
 * After a semantics change is signalled, one check ([H] set while it waits) is posted as
 * a runnable: it lays [a] out and then compares the content.
 */
class AndroidComposeViewAccessibilityDelegateCompat(val a: AndroidComposeView) {
    var H: Boolean = false
    private val handler = Handler(Looper.getMainLooper())
    private val semanticsChangeChecker = Runnable {
        a.measureAndLayout()
        c()
        H = false
    }
    private var lastContentDescription: CharSequence? = null

    /** Schedules one check of the semantics. */
    fun onSemanticsChange() {
        if (!H) {
            H = true
            handler.post(semanticsChangeChecker)
        }
    }

    /** Sends a content change event when the view's description changed since the last check. */
    fun c() {
        val current = a.contentDescription
        if (current != lastContentDescription) {
            lastContentDescription = current
            a.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        }
    }
}
