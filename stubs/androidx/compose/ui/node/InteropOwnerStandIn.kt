// Stands in for Compose UI's requireOwner (internal on desktop): the Android host (owner) of a focus
// group around an embedded view.
package androidx.compose.ui.node

import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.InteropFocusNode

/** The Compose host view that [node] is attached to. */
fun requireOwner(node: InteropFocusNode): AndroidComposeView = node.hostView
