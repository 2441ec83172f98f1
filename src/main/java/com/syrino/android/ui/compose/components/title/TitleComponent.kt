package com.syrino.android.ui.compose.components.title

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.LocalMNColors
import com.syrino.android.app.theme.MNColors
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional

/** The colours of a title bar: the network's or space's brand header, the theme's surface, or none. */
enum class ColorStyle {
    NETWORK,
    SPACE,
    SEMANTIC,
    TRANSPARENT,
}

/** A title bar's look: its [colorStyle], with a hairline under it when [showBottomBorder]. */
@Immutable
data class TitleModel(
    val showBottomBorder: Boolean = true,
    val colorStyle: ColorStyle = ColorStyle.SEMANTIC,
) {
    /** As compiled callers build it: bit 0 of [defaults] keeps the default border, bit 1 the default colours; [marker] is unused. */
    constructor(showBottomBorder: Boolean, colorStyle: ColorStyle, defaults: Int, marker: Any?) :
        this(if (defaults and 1 != 0) true else showBottomBorder, if (defaults and 2 != 0) ColorStyle.SEMANTIC else colorStyle)
}

/**
 * A 56 dp title bar: [leading] (back or close), [title], [visibility] (what shows only at some
 * scroll positions), then [content] (actions) at the end. Tapping the bar runs [onClick].
 */
@Composable
fun TitleComponent(
    model: TitleModel,
    modifier: Modifier = Modifier,
    leading: @Composable () -> Unit = {},
    title: @Composable () -> Unit = {},
    content: @Composable RowScope.() -> Unit = {},
    visibility: @Composable RowScope.() -> Unit = {},
    onClick: (() -> Unit)? = null,
) {
    val colors = MNTheme.colors
    val background = when (model.colorStyle) {
        ColorStyle.NETWORK, ColorStyle.SPACE -> colors.theme.headerColor
        ColorStyle.SEMANTIC -> colors.surface
        ColorStyle.TRANSPARENT -> Color.Transparent
    }
    val border = colors.border
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(background)
            .conditional(model.showBottomBorder && model.colorStyle != ColorStyle.TRANSPARENT) {
                drawBehind { drawLine(border, Offset(0f, size.height), Offset(size.width, size.height), 1f) }
            }
            .conditional(onClick != null) { clickable(onClick = onClick!!) }
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val barColors = if (model.colorStyle == ColorStyle.NETWORK || model.colorStyle == ColorStyle.SPACE) onHeader(colors) else colors
        CompositionLocalProvider(LocalMNColors provides barColors) {
            leading()
            title()
            visibility()
            Spacer(Modifier.weight(1f))
            content()
        }
    }
}

/** [colors] with text and icons in the brand header's on-colour. */
private fun onHeader(colors: MNColors): MNColors {
    val on = colors.theme.onButtonColor
    return MNColors(
        colors.background, colors.surface, on, on, on, colors.border, on, colors.iconOnImage, colors.fill,
        colors.fillHover, colors.fillSelected, colors.fillSecondary, colors.fillSecondaryHover,
        colors.fillSecondarySelected, colors.fillProfileOnImage, colors.fillOnImageEmphasis, on, colors.theme,
    )
}
