package app.dragdrop

import androidx.compose.foundation.draganddrop.DragAndDropSourceScope

/**
 * Holds a drag source's handler; it can be replaced at any time, and [DragAndDropSourceScopeCoroutine]
 * reads the current one on each run.
 */
class DragAndDropSourceDelegate(var dragAndDropSourceHandler: suspend DragAndDropSourceScope.() -> Unit)
