package com.syrino.android.extensions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/** This size in pixels at the current density. */
@Composable
fun Dp.toPx(): Float = with(LocalDensity.current) { this@toPx.toPx() }

/** This text size in pixels at the current density and font scale. */
@Composable
fun TextUnit.toPx(): Float = with(LocalDensity.current) { this@toPx.toPx() }

/** This modifier, followed by [modifier] applied to it when [condition] holds. */
fun Modifier.conditional(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier =
    if (condition) modifier(this) else this

/** This modifier, followed by the composable [modifier] (compiled, with its composer) when [condition] holds. */
@Composable
fun Modifier.conditional(condition: Boolean, modifier: (Modifier, Composer, Int) -> Modifier): Modifier =
    if (condition) modifier(this, currentComposer, 0) else this

/** A [shape] clipped to and filled with [backgroundColor], clickable (ripple inside the shape) when [enabled]. */
fun Modifier.clickableWithBackground(
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    backgroundColor: Color = Color.Transparent,
    onClick: () -> Unit,
): Modifier = this
    .clip(shape)
    .background(backgroundColor, shape)
    .clickable(enabled = enabled, onClick = onClick)
