package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.syrino.android.data.json.ThemeData

/** A network's or space's brand colours, with the app's defaults where the theme gives none. */
@Immutable
data class ThemeColors(
    val buttonColor: Color,
    val onButtonColor: Color,
    val linkColor: Color,
    val headerColor: Color,
    val backgroundColor: Color,
) {
    companion object {
        /** The brand blue used when a theme has no colours. */
        val DEFAULT_BRAND = Color(0xFF2F5BEA)

        /** The colours of [data]; [dark] picks its dark-mode button and link colours when it has them. */
        @JvmStatic
        fun from(data: ThemeData, dark: Boolean = false): ThemeColors {
            val button = parseHexColor(if (dark && data.darkButtonColorHex.isNotBlank()) data.darkButtonColorHex else data.buttonColorHex) ?: DEFAULT_BRAND
            val link = parseHexColor(if (dark && data.darkLinkColorHex.isNotBlank()) data.darkLinkColorHex else data.linkColorHex) ?: button
            return ThemeColors(
                buttonColor = button,
                onButtonColor = parseHexColor(data.textOnButtonColorHex) ?: Color.White,
                linkColor = link,
                headerColor = parseHexColor(data.headerColorHex) ?: button,
                backgroundColor = parseHexColor(data.backgroundColorHex) ?: if (dark) Color(0xFF121214) else Color(0xFFF4F4F6),
            )
        }

        /** "#RRGGBB", "#AARRGGBB" (the # optional) as a colour; null when blank or malformed. */
        @JvmStatic
        fun parseHexColor(hex: String?): Color? {
            val digits = hex?.trim()?.removePrefix("#") ?: return null
            val value = digits.toLongOrNull(16) ?: return null
            return when (digits.length) {
                6 -> Color(0xFF000000 or value)
                8 -> Color(value)
                else -> null
            }
        }
    }
}
