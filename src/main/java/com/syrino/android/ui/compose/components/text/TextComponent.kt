/*
 * Draws a TextModel with one BasicText, resolving each input from its aliases. The model is the
 * first non-null of model and textModel, else an empty TextModel. The style is the first non-null
 * of style, typography and textStyle, else the theme body style. The model's colour,
 * strike-through and shadow are layered onto the chosen style, and its maxLines and overflow bound
 * the layout.
 */
package com.syrino.android.ui.compose.components.text

import androidx.compose.foundation.clickable
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.style.TextDecoration
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional
import com.syrino.android.extensions.get

/**
 * The text of [model] in [style] (default: the body style), clickable when [onClick] is given.
 * Callers name the model textModel and the style typography or textStyle as well.
 */
@Composable
fun TextComponent(
    model: TextModel? = null,
    style: MNTextStyle? = null,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    textModel: TextModel? = null,
    typography: MNTextStyle? = null,
    textStyle: MNTextStyle? = null,
) {
    val textModel = model ?: textModel ?: TextModel()
    val mnStyle = style ?: typography ?: textStyle ?: MNTheme.newTypography.body
    // An unspecified model colour, which is the TextModel default, falls back to the theme's
    // textColor.
    val color = textModel.color.takeOrElse { MNTheme.colors.textColor }
    // The shadow is half-opaque black, 1 px down, with a 2 px blur radius. A model without shadow
    // or strike-through sets both to null, overriding any the style carried.
    val drawn = mnStyle.style.copy(
        color = color,
        textDecoration = if (textModel.isStrikeThrough) TextDecoration.LineThrough else null,
        shadow = if (textModel.hasShadow) Shadow(Color.Black.copy(alpha = 0.5f), Offset(0f, 1f), 2f) else null,
    )
    BasicText(
        text = textModel.text.get(),
        modifier = modifier.conditional(onClick != null) { clickable(onClick = onClick!!) },
        style = drawn,
        maxLines = textModel.maxLines,
        overflow = textModel.overflow,
    )
}
