package app.compose.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntSize

/** Bounds of the parent and size of the content, each null until measured. */
class OffsetSizeState {
    val parentBounds: MutableState<Rect?> = mutableStateOf(null)
    val contentSize: MutableState<IntSize?> = mutableStateOf(null)
}
