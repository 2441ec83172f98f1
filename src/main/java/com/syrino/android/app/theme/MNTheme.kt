package com.syrino.android.app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import app.theme.ThemeState
import com.syrino.android.data.json.ThemeData

/** Whether the surrounding [MNTheme] is dark, and the brand theme it was made from. */
@JvmField
val LocalThemeState = staticCompositionLocalOf { ThemeState(false, ThemeData()) }

@JvmField
val LocalMNNewColors = staticCompositionLocalOf { MNNewColors(LightColorTheme(ThemeData())) }

/** Colour roles of the newer components, taken from the semantic [colors]. */
@Immutable
class MNNewColors(private val colors: MNColors) {
    /** Body text. */
    fun textColor(): Color = colors.textPrimary

    /** Secondary text. */
    fun secondaryTextColor(): Color = colors.textSecondary
}

/**
 * Wraps [content] in the app's design system: colours (dark or light, with the brand colours of
 * [themeData]), typography, spacing, radii, shapes and elevations, read through [MNTheme].
 */
@Composable
fun MNTheme(
    darkTheme: Boolean = LocalThemeState.current.isDarkTheme,
    themeData: ThemeData = LocalThemeState.current.themeData,
    colors: MNColors = remember(darkTheme, themeData) { if (darkTheme) DarkColorTheme(themeData) else LightColorTheme(themeData) },
    typography: MNTypography = MNTypography(),
    newTypography: NewMNTypography = NewMNTypography(),
    spaces: MNSpaces = MNSpaces(),
    radii: MNRadii = MNRadii(),
    shapes: MNShapes = MNShapes(radii),
    elevation: MNElevation = MNElevation(),
    newColors: MNNewColors = remember(colors) { MNNewColors(colors) },
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalThemeState provides ThemeState(darkTheme, themeData),
        LocalMNColors provides colors,
        LocalMNNewColors provides newColors,
        LocalMNTypography provides typography,
        LocalNewMNTypography provides newTypography,
        LocalMNSpaces provides spaces,
        LocalMNRadii provides radii,
        LocalMNShapes provides shapes,
        LocalMNElevation provides elevation,
        content = content,
    )
}

/** The values of the surrounding [MNTheme] composable. */
object MNTheme {
    val colors: MNColors
        @Composable @ReadOnlyComposable get() = LocalMNColors.current

    val newColors: MNNewColors
        @Composable @ReadOnlyComposable get() = LocalMNNewColors.current

    val typography: MNTypography
        @Composable @ReadOnlyComposable get() = LocalMNTypography.current

    val newTypography: NewMNTypography
        @Composable @ReadOnlyComposable get() = LocalNewMNTypography.current

    val spaces: MNSpaces
        @Composable @ReadOnlyComposable get() = LocalMNSpaces.current

    val radii: MNRadii
        @Composable @ReadOnlyComposable get() = LocalMNRadii.current

    val shapes: MNShapes
        @Composable @ReadOnlyComposable get() = LocalMNShapes.current

    val elevation: MNElevation
        @Composable @ReadOnlyComposable get() = LocalMNElevation.current

    val themeState: ThemeState
        @Composable @ReadOnlyComposable get() = LocalThemeState.current
}
