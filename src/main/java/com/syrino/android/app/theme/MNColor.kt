package com.syrino.android.app.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syrino.android.data.json.ThemeData

/**
 * The semantic colours of the Compose screens. [LightColorTheme] and [DarkColorTheme] fill them
 * in, the brand colours coming from the network's [ThemeData] through [theme].
 */
@Immutable
open class MNColors(
    /** Screen background behind cards. */
    @get:JvmName("getBackground_0d7_KjU") val background: Color,
    /** Cards, sheets and bars. */
    @get:JvmName("getSurface_0d7_KjU") val surface: Color,
    @get:JvmName("getTextPrimary_0d7_KjU") val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val border: Color,
    val icon: Color,
    val iconOnImage: Color,
    val fill: Color,
    val fillHover: Color,
    val fillSelected: Color,
    val fillSecondary: Color,
    val fillSecondaryHover: Color,
    val fillSecondarySelected: Color,
    val fillProfileOnImage: Color,
    val fillOnImageEmphasis: Color,
    private val grey70: Color,
    /** The network's brand colours. */
    val theme: ThemeColors,
) {
    /** Titles of sections and screens. */
    val titleColor: Color get() = textPrimary

    /** Body text. */
    val textColor: Color get() = textPrimary

    /** Buttons filled with the brand colour. */
    val fillButtonTheme: Color get() = theme.buttonColor

    /** The 70 % grey of [theme]'s palette, for secondary text such as bios. */
    @Suppress("UNUSED_PARAMETER")
    fun g70(theme: MNTheme): Color = grey70
}

/** The light palette, with the brand colours of [themeData]. */
class LightColorTheme(themeData: ThemeData) : MNColors(
    background = Color(0xFFF4F4F6),
    surface = Color(0xFFFFFFFF),
    textPrimary = Color(0xFF1B1B1F),
    textSecondary = Color(0xFF55555C),
    textTertiary = Color(0xFF7C7C84),
    border = Color(0xFFE1E1E6),
    icon = Color(0xFF36363C),
    iconOnImage = Color(0xFFFFFFFF),
    fill = Color(0xFFF0F0F3),
    fillHover = Color(0xFFE6E6EB),
    fillSelected = Color(0xFFDADAE1),
    fillSecondary = Color(0xFFEDEDF1),
    fillSecondaryHover = Color(0xFFE2E2E8),
    fillSecondarySelected = Color(0xFFD5D5DD),
    fillProfileOnImage = Color(0x66000000),
    fillOnImageEmphasis = Color(0x99000000),
    grey70 = Color(0xFF4D4D53),
    theme = ThemeColors.from(themeData, dark = false),
)

/** The dark palette, with the brand colours of [themeData]. */
class DarkColorTheme(themeData: ThemeData) : MNColors(
    background = Color(0xFF121214),
    surface = Color(0xFF1E1E22),
    textPrimary = Color(0xFFF2F2F5),
    textSecondary = Color(0xFFC2C2C8),
    textTertiary = Color(0xFF96969E),
    border = Color(0xFF36363C),
    icon = Color(0xFFE6E6EA),
    iconOnImage = Color(0xFFFFFFFF),
    fill = Color(0xFF2A2A2F),
    fillHover = Color(0xFF34343A),
    fillSelected = Color(0xFF404047),
    fillSecondary = Color(0xFF2C2C31),
    fillSecondaryHover = Color(0xFF37373D),
    fillSecondarySelected = Color(0xFF44444B),
    fillProfileOnImage = Color(0x66000000),
    fillOnImageEmphasis = Color(0x99000000),
    grey70 = Color(0xFFB3B3BA),
    theme = ThemeColors.from(themeData, dark = true),
)

/** The colours of the surrounding [MNTheme]; outside one, the light palette with no brand. */
@JvmField
val LocalMNColors = staticCompositionLocalOf<MNColors> { LightColorTheme(ThemeData()) }

/** Fixed colours that do not follow the theme. */
object StaticColors {
    val white = Color(0xFFFFFFFF)
    val black = Color(0xFF000000)
    val grey1 = Color(0xFF1F1F23)
    val grey2 = Color(0xFF3A3A40)
    val grey3 = Color(0xFF5C5C63)
    val grey4 = Color(0xFF86868D)
    val grey5 = Color(0xFFA9A9B0)
    val grey6 = Color(0xFFCBCBD0)
    val grey7 = Color(0xFFE8E8EC)
    val grey8 = Color(0xFFF5F5F7)
    val transparent = Color(0x00000000)

    internal val all: List<Pair<String, Color>>
        get() = listOf(
            "white" to white, "black" to black, "grey1" to grey1, "grey2" to grey2,
            "grey3" to grey3, "grey4" to grey4, "grey5" to grey5, "grey6" to grey6,
            "grey7" to grey7, "grey8" to grey8,
        )
}

/** Swatches of [StaticColors]. */
@Composable
fun StaticColorsPreview() {
    Swatches(StaticColors.all)
}

/** Swatches of the current theme's semantic colours. */
@Composable
fun SemanticColorsPreview() {
    val colors = MNTheme.colors
    Swatches(
        listOf(
            "background" to colors.background, "surface" to colors.surface,
            "textPrimary" to colors.textPrimary, "textSecondary" to colors.textSecondary,
            "textTertiary" to colors.textTertiary, "border" to colors.border, "icon" to colors.icon,
            "fill" to colors.fill, "fillHover" to colors.fillHover, "fillSelected" to colors.fillSelected,
            "fillSecondary" to colors.fillSecondary, "fillButtonTheme" to colors.fillButtonTheme,
        )
    )
}

@Composable
private fun Swatches(colors: List<Pair<String, Color>>) {
    Column(Modifier.background(StaticColors.white).padding(8.dp)) {
        colors.forEach { (name, color) ->
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(2.dp)) {
                Box(Modifier.size(24.dp).background(color))
                BasicText(name, Modifier.padding(start = 8.dp))
            }
        }
    }
}
