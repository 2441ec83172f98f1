package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The base spacing unit in dp; spacing100 is one unit. */
@JvmField
val defaultSpace: Float = 8f

/** Spacings as multiples of [base]: spacing050 is half a unit, spacing200 two units. */
@Immutable
data class MNSpaces(val base: Dp = defaultSpace.dp) {
    /** The default unit, for Java callers (value-class parameters hide the default constructor). */
    constructor() : this(defaultSpace.dp)

    val spacing025: Dp get() = base * 0.25f
    val spacing050: Dp get() = base * 0.5f
    val spacing075: Dp get() = base * 0.75f
    @get:JvmName("getSpacing100_D9Ej5fM") val spacing100: Dp get() = base
    val spacing150: Dp get() = base * 1.5f
    val spacing200: Dp get() = base * 2
    val spacing250: Dp get() = base * 2.5f
    val spacing300: Dp get() = base * 3
    val spacing400: Dp get() = base * 4
    val spacing500: Dp get() = base * 5
    val spacing600: Dp get() = base * 6
    val spacing800: Dp get() = base * 8
}

@JvmField
val LocalMNSpaces = staticCompositionLocalOf { MNSpaces() }
