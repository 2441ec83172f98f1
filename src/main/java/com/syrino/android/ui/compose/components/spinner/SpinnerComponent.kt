package com.syrino.android.ui.compose.components.spinner

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/** A spinner's diameter and stroke width. */
enum class SpinnerSize(val diameter: Dp, val strokeWidth: Dp) {
    SIZE_16(16.dp, 2.dp),
    SIZE_24(24.dp, 2.5.dp),
    SIZE_32(32.dp, 3.dp),
    SIZE_48(48.dp, 4.dp),
}

/** The spinner's colour: the brand colour, the theme's icon colour, or white over images. */
enum class SpinnerStyle {
    Theme,
    Neutral,
    OnImage;

    /** The arc's colour in the current theme. */
    @Composable
    fun color(): Color = when (this) {
        Theme -> MNTheme.colors.theme.buttonColor
        Neutral -> MNTheme.colors.icon
        OnImage -> MNTheme.colors.iconOnImage
    }
}

/** An endlessly turning arc of [size] in [style]'s colour, shown while something loads. */
@Composable
fun SpinnerComponent(
    size: SpinnerSize,
    modifier: Modifier = Modifier,
    style: SpinnerStyle = SpinnerStyle.Theme,
) {
    CircularProgressIndicator(
        modifier = modifier.size(size.diameter),
        color = style.color(),
        strokeWidth = size.strokeWidth,
        trackColor = Color.Transparent,
    )
}
