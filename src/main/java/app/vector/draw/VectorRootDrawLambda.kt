/*
 * Draws a vector's root group scaled so that its viewport fills the current draw area. For a
 * 200×100 area and a 24×24 viewport, scaleX is about 8.33 and scaleY about 4.17, so a non-square
 * area stretches the image. The canvas is saved and the context size captured before drawing, and
 * both are restored in finally even if drawing throws.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package app.vector.draw

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.GroupComponent
import androidx.compose.ui.graphics.vector.VectorComponent

class VectorRootDrawLambda(val component: VectorComponent) : Function1<DrawScope, Unit> {

    override fun invoke(drawScope: DrawScope) {
        var root: GroupComponent = component.root
        var scaleX: Float = drawScope.size.width / component.viewportSize.width
        var scaleY: Float = drawScope.size.height / component.viewportSize.height
        var zero: Offset = Offset.Zero
        var drawContext: DrawContext = drawScope.drawContext
        var size: Size = drawContext.size
        drawContext.canvas.save()
        try {
            // Scaling about Offset.Zero keeps the top-left corner fixed.
            drawContext.transform.scale(scaleX, scaleY, zero)
            with(root) { drawScope.draw() }
        } finally {
            drawContext.canvas.restore()
            drawContext.size = size
        }
    }
}
