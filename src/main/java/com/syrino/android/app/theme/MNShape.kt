/*
 * Turns each corner radius of an MNRadii into a rounded shape, so shapes follow whatever radii
 * MNTheme is given.
 */
package com.syrino.android.app.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Shape

/** Rounded shapes made from [radii]. */
@Immutable
data class MNShapes(val radii: MNRadii = MNRadii()) {
    /**
     * Each read builds a new shape from radii; with the default radii, small has 4.dp corners.
     */
    val extraSmall: Shape get() = RoundedCornerShape(radii.extraSmall)
    val small: Shape get() = RoundedCornerShape(radii.small)
    val medium: Shape get() = RoundedCornerShape(radii.medium)
    val large: Shape get() = RoundedCornerShape(radii.large)
    val extraLarge: Shape get() = RoundedCornerShape(radii.extraLarge)
}

/**
 * Used outside any MNTheme: shapes from the default radii.
 */
@JvmField
val LocalMNShapes = staticCompositionLocalOf { MNShapes() }
