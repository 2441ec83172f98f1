package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/** The colour of plain text in the current theme. */
@Composable
@ReadOnlyComposable
fun MNTheme.defaultTextColor(): Color = colors.textPrimary
