package com.syrino.android.app.component.text

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme

/**
 * [text] in [style], with [fontWeight] and [color] laid over it when given (the theme's text
 * colour otherwise); at most [maxLines] lines, cut with an ellipsis.
 */
@Composable
fun LegacyTextComponent(
    text: MNString,
    modifier: Modifier = Modifier,
    style: TextStyle = MNTheme.typography.textStyle5,
    fontWeight: FontWeight? = null,
    color: MNColor? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    val context = LocalContext.current
    val drawnColor = if (color != null) Color(color.get(context)) else MNTheme.colors.textColor
    BasicText(
        text = text.get(context),
        modifier = modifier,
        style = style.copy(color = drawnColor, fontWeight = fontWeight ?: style.fontWeight),
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}
