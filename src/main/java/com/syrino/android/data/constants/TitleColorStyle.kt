package com.syrino.android.data.constants

/**
 * The colours of a screen's title bar: DEFAULT follows the app theme, DEFAULT_DARK is light text
 * on a dark bar, DEFAULT_LIGHT dark text on a light bar, DEFAULT_TRANSPARENT a bar without
 * background over the content, THEME the space's theme colours.
 */
enum class TitleColorStyle {
    DEFAULT,
    DEFAULT_DARK,
    DEFAULT_LIGHT,
    DEFAULT_TRANSPARENT,
    THEME
}
