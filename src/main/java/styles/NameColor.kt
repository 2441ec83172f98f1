package styles

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/** The colour of a member's name in headers: the title colour of the current theme. */
@Composable
@ReadOnlyComposable
fun MNTheme.nameColor(): Color = colors.titleColor
