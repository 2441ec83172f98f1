// Stands in for the merged name of Compose UI's drag-shadow drawing block (Android only): it
// draws the content as usual and sizes the Picture that records it to [width] x [height]. The
// desktop canvas cannot record into an android.graphics.Picture, so the picture stays empty.
package app.drawing

import android.graphics.Picture
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/** Draws the content; [picture] is set up at [width] x [height]. [kind] names the caller. */
class PictureDrawAction(
    private val width: Int,
    private val height: Int,
    private val kind: Int,
    private val picture: Picture,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        picture.beginRecording(width.coerceAtLeast(1), height.coerceAtLeast(1))
        picture.endRecording()
        scope.drawContent()
    }
}
