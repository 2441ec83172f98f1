package com.syrino.android.extensions

import android.content.res.Configuration
import com.syrino.android.contexts.MBApplication

/**
 * True while the app shows its dark (night) mode. Colour choices made with [ifDarkLight] follow
 * it; when the application is not running yet the light mode is assumed.
 */
val isDarkMode: Boolean
    get() = runCatching {
        (MBApplication.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
    }.getOrDefault(false)

/**
 * Picks between two values by theme mode: [classic], the value of the classic (light) palette,
 * or [semantic], the dark-mode-aware value, while the app is in dark mode. Works for colour
 * resource ids, MNColors, styles and any other value.
 */
fun <T> ifDarkLight(classic: T, semantic: T): T = if (isDarkMode) semantic else classic

/** `classic ifDarkLight semantic`: the same choice as [ifDarkLight] with two arguments. */
@JvmName("ifDarkLightOf")
infix fun <T> T.ifDarkLight(semantic: T): T = ifDarkLight(this, semantic)
