// Stands in for the merged name of Compose UI's Android FocusGroupNode (the focus group around an
// embedded Android view; the desktop jar has none): the view it wraps, its Compose host and the
// child of the wrapped view that holds focus.
package app.focus

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.InteropFocusNode

/** A focus group around [interopView], an Android view embedded in [hostView]. */
open class FocusGroupNode(
    override val interopView: View,
    override val hostView: AndroidComposeView,
) : InteropFocusNode {
    /** The child of the wrapped view that holds focus, if any. */
    val focusedChild: View?
        get() = (interopView as? ViewGroup)?.focusedChild
}
