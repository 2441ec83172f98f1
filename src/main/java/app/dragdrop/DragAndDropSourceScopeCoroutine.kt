/*
 * Wraps the delegate's drag-and-drop source handler as a suspend function value, reading the
 * handler on each invocation and calling it with the given scope.
 */
package app.dragdrop

import androidx.compose.foundation.draganddrop.DragAndDropSourceScope

class DragAndDropSourceScopeCoroutine(
    val sourceDelegate: DragAndDropSourceDelegate
) : suspend (DragAndDropSourceScope) -> Unit {

    override suspend fun invoke(dragAndDropSourceScope: DragAndDropSourceScope) {
        val dragAndDropSourceHandler = sourceDelegate.dragAndDropSourceHandler
        dragAndDropSourceHandler(dragAndDropSourceScope)
    }
}
