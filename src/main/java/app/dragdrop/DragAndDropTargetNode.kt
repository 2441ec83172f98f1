/*
 * Compose node that, while attached, delegates to a DragAndDropModifierNode built from target and
 * a callback, and removes that delegate again on detach.
 */
package app.dragdrop

import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropModifierNode
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.node.DelegatingNode
import kotlinx.coroutines.flow.internal.o_2

class DragAndDropTargetNode : DelegatingNode {
    var callback: Function1<*, *>? = null
    /**
     * Must be assigned before onAttach runs, or reading it throws.
     */
    lateinit var target: DragAndDropTarget
    var modifierNode: DragAndDropModifierNode? = null

    constructor()

    override fun onAttach() {
        var node: DragAndDropModifierNode = DragAndDropModifierNode(o_2(this, 26) as (DragAndDropEvent) -> Boolean, this.target)
        modifierNode = delegate(node)
    }

    override fun onDetach() {
        var modifierNode: DragAndDropModifierNode? = this.modifierNode
        // Relies on onAttach having stored the node, so a detach without a prior attach throws
        // here.
        undelegate(modifierNode!!)
    }
}
