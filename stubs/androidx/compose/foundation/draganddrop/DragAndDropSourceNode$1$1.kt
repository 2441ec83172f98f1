// Stand-in for androidx.compose.foundation.draganddrop.DragAndDropSourceNode$1$1, the scope that
// Compose Foundation's earlier drag source built for its handler: the pointer scope of the source,
// together with the node that starts transfers.
package androidx.compose.foundation.draganddrop

import androidx.compose.ui.draganddrop.DragAndDropModifierNode
import androidx.compose.ui.input.pointer.PointerInputScope

/** Pointer scope of a drag source handler; [modifierNode] is the node that starts transfers. */
class `DragAndDropSourceNode$1$1`(
    pointerInputScope: PointerInputScope,
    val modifierNode: DragAndDropModifierNode,
    val sourceNode: Any?,
) : DragAndDropSourceScope, PointerInputScope by pointerInputScope
