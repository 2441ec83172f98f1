package iconbuttoncolors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

// The background and icon colours of each IconButtonStyle, read from the current MNTheme when the
// button composes.

/** No fill: the button shows only its icon. */
val DefaultBackgroundColor: @Composable () -> Color = { Color.Transparent }
val DefaultIconColor: @Composable () -> Color = { MNTheme.colors.icon }

val OnHoverBackgroundColor: @Composable () -> Color = { MNTheme.colors.fillHover }
val OnHoverIconColor: @Composable () -> Color = { MNTheme.colors.icon }

val OnSelectedBackgroundColor: @Composable () -> Color = { MNTheme.colors.fillSelected }
val OnSelectedIconColor: @Composable () -> Color = { MNTheme.colors.icon }

val SecondaryBackgroundColor: @Composable () -> Color = { MNTheme.colors.fillSecondary }
val SecondaryIconColor: @Composable () -> Color = { MNTheme.colors.icon }

val SecondaryOnHoverBackgroundColor: @Composable () -> Color = { MNTheme.colors.fillSecondaryHover }
val SecondaryOnHoverIconColor: @Composable () -> Color = { MNTheme.colors.icon }

val SecondaryOnSelectedBackgroundColor: @Composable () -> Color = { MNTheme.colors.fillSecondarySelected }
val SecondaryOnSelectedIconColor: @Composable () -> Color = { MNTheme.colors.icon }

/** The network's brand colour, with its on-button colour for the icon. */
val OnThemeBackgroundColor: @Composable () -> Color = { MNTheme.colors.theme.buttonColor }
val OnThemeIconColor: @Composable () -> Color = { MNTheme.colors.theme.onButtonColor }

/** A translucent dark disc that keeps a white icon readable over photos. */
val OnImageBackgroundColor: @Composable () -> Color = { MNTheme.colors.fillProfileOnImage }
val OnImageIconColor: @Composable () -> Color = { MNTheme.colors.iconOnImage }
