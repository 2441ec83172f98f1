package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme

/** Button heights, paddings, icon sizes and label styles, smallest to largest. */
enum class SimpleButtonSize(val height: Dp, val horizontalPadding: Dp, val iconSize: Dp) {
    Tiny(24.dp, 8.dp, 12.dp),
    Small(32.dp, 12.dp, 16.dp),
    Medium(40.dp, 16.dp, 20.dp),
    Large(48.dp, 20.dp, 24.dp);

    /** The label's text style at this size. */
    val textStyle: MNTextStyle
        @Composable get() = when (this) {
            Tiny -> MNTheme.newTypography.labelSmallBold
            Small -> MNTheme.newTypography.buttonSmall
            Medium, Large -> MNTheme.newTypography.button
        }
}

/** How a simple button looks: its [size] and its fill, content and border colours. */
sealed class SimpleButtonStyle(val size: SimpleButtonSize) {
    @Composable
    abstract fun backgroundColor(): Color

    @Composable
    abstract fun contentColor(): Color

    /** The border colour; transparent for no border. */
    @Composable
    open fun borderColor(): Color = Color.Transparent
}

/** Filled with the network's brand colour. */
class SimplePrimaryButtonStyle(size: SimpleButtonSize = SimpleButtonSize.Medium) : SimpleButtonStyle(size) {
    @Composable
    override fun backgroundColor(): Color = MNTheme.colors.fillButtonTheme

    @Composable
    override fun contentColor(): Color = MNTheme.colors.theme.onButtonColor
}

/** Filled with the neutral secondary fill. */
class SimpleSecondaryButtonStyle(size: SimpleButtonSize = SimpleButtonSize.Medium) : SimpleButtonStyle(size) {
    @Composable
    override fun backgroundColor(): Color = MNTheme.colors.fillSecondary

    @Composable
    override fun contentColor(): Color = MNTheme.colors.textPrimary
}

/** No fill, outlined with the border colour. */
class SimpleTertiaryButtonStyle(size: SimpleButtonSize = SimpleButtonSize.Medium) : SimpleButtonStyle(size) {
    @Composable
    override fun backgroundColor(): Color = Color.Transparent

    @Composable
    override fun contentColor(): Color = MNTheme.colors.textPrimary

    @Composable
    override fun borderColor(): Color = MNTheme.colors.border
}
