package app.dragdrop

import androidx.compose.foundation.draganddrop.`DragAndDropSourceNode$1$1`
import androidx.compose.ui.draganddrop.DragAndDropModifierNode
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Pointer-input block for a drag source: each run wraps the given pointer scope, modifierNode and
 * sourceNode into a new scope and passes it to the handler.
 */
class DragAndDropSourceHandlerCoroutine(
    val sourceNode: DragAndDropSourceDelegate,
    val modifierNode: DragAndDropModifierNode
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        // The handler is read when the pointer input starts, not when this block is created
        val dragAndDropSourceHandler = sourceNode.dragAndDropSourceHandler
        dragAndDropSourceHandler(`DragAndDropSourceNode$1$1`(pointerInputScope, modifierNode, sourceNode))
    }
}
