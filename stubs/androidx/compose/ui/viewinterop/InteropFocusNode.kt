// Stands in for the part of Compose UI's Android FocusGroupNode (FocusGroupNode.android.kt; the
// desktop jar has none) that the focus helpers read: the embedded Android view a focus group wraps
// and the Compose host view it sits in.
package androidx.compose.ui.viewinterop

import android.view.View
import androidx.compose.ui.platform.AndroidComposeView

/** A focus group around an embedded Android view. */
interface InteropFocusNode {
    /** The embedded Android view. */
    val interopView: View

    /** The Compose host view that holds it. */
    val hostView: AndroidComposeView
}

/** The embedded Android view of [node]. */
fun getView(node: InteropFocusNode): View = node.interopView
