/*
 * Defines the app's Compose text styles in two sets: the numbered MNTypography, which holds plain
 * TextStyle values, and NewMNTypography, which holds MNTextStyle wrappers. Every default in both
 * sets comes from the private textStyle builder, so all sizes and line heights are in sp and the
 * font is the platform default, except code, which swaps in a monospace family. Screens read each
 * set through its own static composition local. A read outside any provider gets a freshly built
 * default instance, and changing a provided value recomposes the whole subtree below it.
 */
package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** A Compose text style of the design system; [style] is what Text draws with. */
@Immutable
data class MNTextStyle(val style: TextStyle) {
    /** The same style with its text aligned by [alignment]. */
    fun copyWithAlignment(alignment: TextAlign): MNTextStyle = MNTextStyle(style.copy(textAlign = alignment))
}

/**
 * Turns plain integers into sp units, so textStyle(24, 30, FontWeight.Normal) gives 24sp text on
 * 30sp lines, which leaves 6sp of leading. Letter spacing is 0.sp unless a caller passes a value,
 * and no caller in this file does.
 */
private fun textStyle(size: Int, lineHeight: Int, weight: FontWeight, letterSpacing: TextUnit = 0.sp) = TextStyle(
    fontFamily = FontFamily.Default,
    fontSize = size.sp,
    lineHeight = lineHeight.sp,
    fontWeight = weight,
    letterSpacing = letterSpacing,
)

/**
 * Wraps textStyle in MNTextStyle with no letter spacing. Because MNTextStyle is a data class, two
 * entries built with the same arguments compare equal. For example, button and labelLargeBold are
 * both mn(15, 20, FontWeight.Bold).
 */
private fun mn(size: Int, lineHeight: Int, weight: FontWeight) = MNTextStyle(textStyle(size, lineHeight, weight))

/** The numbered text styles of the classic screens, largest ([textStyle1]) to smallest. */
@Immutable
data class MNTypography(
    val textStyle1: TextStyle = textStyle(24, 30, FontWeight.Normal),
    val textStyle2: TextStyle = textStyle(20, 26, FontWeight.Normal),
    val textStyle3: TextStyle = textStyle(16, 22, FontWeight.Normal),
    val textStyle4: TextStyle = textStyle(14, 20, FontWeight.Normal),
    val textStyle5: TextStyle = textStyle(12, 16, FontWeight.Normal),
    val textStyle6: TextStyle = textStyle(10, 14, FontWeight.Normal),
)

/** The text styles of the Compose screens. */
@Immutable
data class NewMNTypography(
    val heading1: MNTextStyle = mn(32, 40, FontWeight.ExtraBold),
    val heading2: MNTextStyle = mn(28, 36, FontWeight.ExtraBold),
    val heading3: MNTextStyle = mn(24, 32, FontWeight.Bold),
    val heading4: MNTextStyle = mn(20, 28, FontWeight.Bold),
    val titleLarge: MNTextStyle = mn(20, 28, FontWeight.Bold),
    val titleMedium: MNTextStyle = mn(17, 24, FontWeight.Bold),
    val titleSmall: MNTextStyle = mn(15, 20, FontWeight.Bold),
    val bodyLarge: MNTextStyle = mn(17, 26, FontWeight.Normal),
    val bodyLargeBold: MNTextStyle = mn(17, 26, FontWeight.Bold),
    val body: MNTextStyle = mn(15, 22, FontWeight.Normal),
    val bodyBold: MNTextStyle = mn(15, 22, FontWeight.Bold),
    val bodySmall: MNTextStyle = mn(13, 18, FontWeight.Normal),
    val bodySmallBold: MNTextStyle = mn(13, 18, FontWeight.Bold),
    val labelLarge: MNTextStyle = mn(15, 20, FontWeight.Medium),
    val labelLargeBold: MNTextStyle = mn(15, 20, FontWeight.Bold),
    val labelMedium: MNTextStyle = mn(13, 18, FontWeight.Medium),
    val labelMediumBold: MNTextStyle = mn(13, 18, FontWeight.Bold),
    val labelSmall: MNTextStyle = mn(11, 16, FontWeight.Medium),
    val labelSmallBold: MNTextStyle = mn(11, 16, FontWeight.Bold),
    val caption: MNTextStyle = mn(11, 14, FontWeight.Normal),
    val captionBold: MNTextStyle = mn(11, 14, FontWeight.Bold),
    val button: MNTextStyle = mn(15, 20, FontWeight.Bold),
    val buttonSmall: MNTextStyle = mn(13, 18, FontWeight.Bold),
    val overline: MNTextStyle = mn(10, 14, FontWeight.Bold),
    val code: MNTextStyle = MNTextStyle(textStyle(13, 18, FontWeight.Normal).copy(fontFamily = FontFamily.Monospace)),
)

/** The typography of the surrounding [MNTheme] (both generations share this one local). */
@JvmField
val LocalMNTypography = staticCompositionLocalOf { MNTypography() }

/** The new typography of the surrounding [MNTheme]. */
@JvmField
val LocalNewMNTypography = staticCompositionLocalOf { NewMNTypography() }
