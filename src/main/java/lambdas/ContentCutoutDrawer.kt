package lambdas

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Draws a rounded rect "hole" in the content, cutting out anything underneath it
 *
 * The hole is vertically centered and placed at the start edge of the layout direction.
 * @param cutoutPadding added to the height of the cutout
 * @param startInset how far the cutout reaches past the start edge
 * @param endInset where the cutout ends, measured from the start edge
 * @param cornerRadius the radius of the cutout corners
 */
class ContentCutoutDrawer(
    val cutoutPadding: Dp,
    val startInset: Dp,
    val endInset: Dp,
    val cornerRadius: CornerRadius
) : (ContentDrawScope) -> Unit {
    /**
     * Half of cutoutPadding sits above the vertical center and half below it.
     */
    override operator fun invoke(scope: ContentDrawScope) {
        val viewHeightInset = cutoutPadding / 2f
        with(scope) {
            // With 4dp padding, halfHeight is 2dp + 2dp = 4dp, so the cutout is 8dp tall around
            // the center.
            val halfHeight = (2.dp + viewHeightInset).toPx()
            val top = size.center.y - halfHeight
            val bottom = size.center.y + halfHeight
            val cutoutLocation = if (layoutDirection == LayoutDirection.Ltr) {
                // With startInset 2dp and endInset 10dp, the hole runs from -2dp to 10dp. It
                // starts off-screen, so only the part inside the bounds shows.
                RoundRect(
                    Rect(
                        Offset(0f - startInset.toPx(), top),
                        Offset((2.dp + (endInset - startInset)).toPx(), bottom)
                    ),
                    cornerRadius
                )
            } else {
                // Right-to-left layouts mirror the same offsets from the right edge.
                RoundRect(
                    Rect(
                        Offset(size.width + startInset.toPx(), top),
                        Offset(size.width - (2.dp + (endInset - startInset)).toPx(), bottom)
                    ),
                    cornerRadius
                )
            }

            val path = Path().apply {
                addRoundRect(cutoutLocation)
            }

            // Content must be drawn first, because Clear only erases pixels already in the layer.
            drawContent()
            // Clear makes the covered pixels transparent whatever color is given.
            drawPath(
                path = path,
                color = Color.Black,
                blendMode = BlendMode.Clear
            )
        }
    }
}
