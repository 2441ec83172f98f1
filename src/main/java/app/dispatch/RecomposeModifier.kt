/*
 * Highlights how often a composable recomposes by drawing a border over it. A remembered counter
 * is bumped on every composition, and a keyed effect copies it into observable state once
 * recompositions stop for three seconds. The draw phase takes the difference between the two as
 * the count of recent recompositions. It draws nothing at zero, draws a thin blue or green border
 * for one or two, and above that draws a wider border that turns from yellow to red.
 */
package app.dispatch

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Modifier to help with debugging unwanted recompositions in a Jetpack Compose hierarchy.
 * Draws a border whose color and width grow with the number of recent recompositions.
 */
fun Modifier.recomposeModifier(): Modifier = composed {
    // A plain array rather than state, so incrementing it during composition does not itself
    // schedule another recomposition; composed gives each modified element its own counter.
    val tracker = remember { arrayOf(0L) }
    tracker[0]++

    val debouncedCount = remember { mutableLongStateOf(0L) }
    // Keyed on the count, so each recomposition cancels the running effect and restarts the delay;
    // the stored value catches up only after three quiet seconds, which drops the difference to
    // zero.
    LaunchedEffect(tracker[0]) {
        delay(3_000L) // debounce by 3 seconds
        debouncedCount.longValue = tracker[0]
    }

    Modifier.drawWithCache {
        // apply these modifications after drawing the content
        onDrawWithContent {
            drawContent()
            // Reading the state here ties the draw to it, so the border is redrawn away when the
            // debounce lands; e.g. a raw count of 7 against a stored 4 gives 3.
            val recompCount = tracker[0] - debouncedCount.longValue
            if (size.minDimension > 0f && recompCount > 0) {
                val (color, width) = when (recompCount) {
                    1L -> Pair(Color.Blue, 1f)
                    2L -> Pair(Color.Green, 2.dp.toPx())
                    else -> {
                        // make the color more red up to 100 recompositions
                        val multiplier = minOf(1f, (recompCount - 1L) / 100f)
                        // For a count of 51 the multiplier is 0.5, giving a colour halfway from
                        // yellow to red and a 51 dp width; the colour stops changing at 101 and
                        // above.
                        Pair(
                            lerp(Color.Yellow.copy(alpha = 0.8f), Color.Red.copy(alpha = 0.5f), multiplier),
                            recompCount.toInt().dp.toPx()
                        )
                    }
                }
                // A stroke is centred on the rectangle's edge, so insetting by half the width
                // keeps the whole border inside the bounds.
                val strokeWidth = width / 2f
                val topLeft: Offset = Offset(strokeWidth, strokeWidth)
                val wh = Size(size.width - width, size.height - width)
                // When two borders would be wider than the smaller side, the stroke would overlap
                // itself, so the whole area is filled instead; e.g. width 21 px on a 40 px box.
                val use = 2f * width > size.minDimension

                val drawOnTopLeft = if (use) Offset.Zero else topLeft
                val sizeLocal = if (use) size else wh
                val drawStyle: DrawStyle = if (use) Fill else Stroke(width = width)
                drawRect(
                    brush = SolidColor(color),
                    topLeft = drawOnTopLeft,
                    size = sizeLocal,
                    style = drawStyle,
                )
            }
        }
    }
}
