/*
 * Shows every IconButtonStyle as a labelled strip: a text line with the style's enum name, then a
 * row drawn over a backdrop colour chosen for that style. Within the row, each IconButtonSize
 * contributes four buttons in the same state order as the filled preview: disabled, default, with
 * hoverInteractionSource and with pressInteractionSource. A row therefore holds four times as many
 * buttons as there are sizes.
 */
package iconbutton.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.theme.StaticColors
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.compose.components.iconbutton.hoverInteractionSource
import com.syrino.android.ui.compose.components.iconbutton.pressInteractionSource
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun IconButtonStylesPreview() {
    // The 4dp spacing applies both between each label and its row and between consecutive style
    // blocks. Unlike the filled preview, the Column itself has no background.
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The backdrop when must cover every style, so a new IconButtonStyle entry will not
        // compile until it is given a colour here. OnImage is the only case that reads from
        // StaticColors instead of MNTheme.colors.
        IconButtonStyle.entries.forEach { style ->
            val backdrop = when (style) {
                IconButtonStyle.Default -> MNTheme.colors.surface
                IconButtonStyle.OnHover -> MNTheme.colors.fillHover
                IconButtonStyle.OnSelected -> MNTheme.colors.fillSelected
                IconButtonStyle.OnTheme -> MNTheme.colors.fillButtonTheme
                IconButtonStyle.OnImage -> StaticColors.grey3
                IconButtonStyle.Secondary -> MNTheme.colors.fillSecondary
                IconButtonStyle.SecondaryOnHover -> MNTheme.colors.fillSecondaryHover
                IconButtonStyle.SecondaryOnSelected -> MNTheme.colors.fillSecondarySelected
            }

            // The label comes from the enum's name, so renaming an entry changes the shown text.
            // For example, OnHover is displayed as "OnHover Style".
            TextComponent(
                model = TextModel("${style.name} Style".toMNString()),
                style = MNTheme.newTypography.bodySmall,
            )
            // Only the button row is painted with the backdrop. The label above it stays on
            // whatever is behind the Column.
            Row(
                modifier = Modifier
                    .background(backdrop),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Buttons are grouped by size: all four states of one size appear before the next
                // size starts. For example, three size entries would give twelve buttons in each
                // row.
                IconButtonSize.entries.forEach { size ->
                    IconButtonComponent(
                        IconButtonModel(
                            drawableRes = R.drawable.placeholder,
                            style = style,
                            size = size,
                            contentDesc = "".toMNString(),
                            onClick = {},
                            enabled = false
                        )
                    )
                    // This button differs from the previous one only in leaving enabled at the
                    // model's default.
                    IconButtonComponent(
                        IconButtonModel(
                            drawableRes = R.drawable.placeholder,
                            style = style,
                            size = size,
                            contentDesc = "".toMNString(),
                            onClick = {}
                        )
                    )
                    // This button and the next share the same model. They differ only in the
                    // interactionSource passed to the component.
                    IconButtonComponent(
                        IconButtonModel(
                            drawableRes = R.drawable.placeholder,
                            style = style,
                            size = size,
                            contentDesc = "".toMNString(),
                            onClick = {}
                        ),
                        interactionSource = hoverInteractionSource
                    )
                    IconButtonComponent(
                        IconButtonModel(
                            drawableRes = R.drawable.placeholder,
                            style = style,
                            size = size,
                            contentDesc = "".toMNString(),
                            onClick = {}
                        ),
                        interactionSource = pressInteractionSource
                    )
                }
            }

        }
    }
}
