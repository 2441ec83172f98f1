package com.syrino.android.app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Shadow elevations, flat to highest. */
@Immutable
data class MNElevation(
    val none: Dp = 0.dp,
    val low: Dp = 1.dp,
    val medium: Dp = 3.dp,
    val high: Dp = 6.dp,
    val highest: Dp = 12.dp,
) {
    /** The defaults, for Java callers (value-class parameters hide the default constructor). */
    constructor() : this(none = 0.dp)
}

@JvmField
val LocalMNElevation = staticCompositionLocalOf { MNElevation() }
