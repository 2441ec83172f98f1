package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Corner radii, smallest to largest. */
@Immutable
data class MNRadii(
    val extraSmall: Dp = 2.dp,
    val small: Dp = 4.dp,
    val medium: Dp = 8.dp,
    val large: Dp = 16.dp,
    val extraLarge: Dp = 24.dp,
) {
    /** The defaults, for Java callers (value-class parameters hide the default constructor). */
    constructor() : this(extraSmall = 2.dp)
}

@JvmField
val LocalMNRadii = staticCompositionLocalOf { MNRadii() }
