package com.syrino.android.ui.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import com.syrino.android.app.theme.MNTheme

/** How far (in pixels) the shimmer's highlight band travels before it starts over. */
private const val ShimmerTravel = 1200f

/** The width of the shimmer's highlight band in pixels. */
private const val ShimmerBand = 400f

/**
 * A diagonal gradient whose light band sweeps across loading placeholders, in the theme's fill
 * colours; [showShimmer] false gives a flat fill.
 */
@Composable
fun shimmerBrush(showShimmer: Boolean = true, durationMillis: Int = 1000): Brush {
    val base = MNTheme.colors.fill
    val highlight = MNTheme.colors.fillSelected
    if (!showShimmer) return Brush.linearGradient(listOf(base, base))
    val transition = rememberInfiniteTransition(label = "shimmer")
    val travelled by transition.animateFloat(
        initialValue = 0f,
        targetValue = ShimmerTravel,
        animationSpec = infiniteRepeatable(tween(durationMillis, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmer offset",
    )
    return Brush.linearGradient(
        colors = listOf(base, highlight, base),
        start = Offset(travelled - ShimmerBand, travelled - ShimmerBand),
        end = Offset(travelled, travelled),
    )
}
