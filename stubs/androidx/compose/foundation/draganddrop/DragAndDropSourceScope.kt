// Stands in for androidx.compose.foundation.draganddrop.DragAndDropSourceScope (Compose
// Foundation's earlier drag-and-drop source API, absent from the Compose desktop release used
// here): the pointer scope a drag source's handler runs in.
package androidx.compose.foundation.draganddrop

import androidx.compose.ui.input.pointer.PointerInputScope

interface DragAndDropSourceScope : PointerInputScope
