/*
 * Builds a preview of filled icon buttons on the theme's surface colour, with one row for each
 * FilledIconButtonSize entry. Each row starts with a secondary text button of the matching
 * SimpleButtonSize as a size reference, then shows four filled icon buttons of that size. The four
 * buttons share the placeholder drawable, the empty-string content description and a no-op click.
 * They differ only in being disabled, left at the model defaults, or given hoverInteractionSource
 * or pressInteractionSource.
 */
package iconbutton.preview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.hoverInteractionSource
import com.syrino.android.ui.compose.components.iconbutton.pressInteractionSource

@Composable
fun FilledIconButtonPreview() {

    Column(
        modifier = Modifier.background(MNTheme.colors.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Rows follow the enum's declaration order, and any new size gets its own row without
        // changes here.
        FilledIconButtonSize.entries.forEach { size ->
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This when is an expression over an enum, so it must be exhaustive. Adding a
                // FilledIconButtonSize entry will not compile until it is mapped to a
                // SimpleButtonSize here.
                val buttonSize = when (size) {
                    FilledIconButtonSize.Tiny -> SimpleButtonSize.Tiny
                    FilledIconButtonSize.Small -> SimpleButtonSize.Small
                    FilledIconButtonSize.Medium -> SimpleButtonSize.Medium
                    FilledIconButtonSize.Large -> SimpleButtonSize.Large
                }
                // The text button sits beside icon buttons of the corresponding size so their
                // heights can be compared within one row.
                SimpleButtonComponent(
                    model = SimpleButtonModel("Example"),
                    style = SimpleSecondaryButtonStyle(buttonSize)
                )
                // This 2dp gap is the only spacing in the row: the icon buttons that follow sit
                // edge to edge because the Row uses Arrangement.Start.
                Spacer(Modifier.width(2.dp))
                // This is the only button in the row with enabled = false. The other three leave
                // enabled at the model's default.
                FilledIconButtonComponent(
                    model = FilledIconButtonModel(
                        drawableRes = R.drawable.placeholder,
                        contentDesc = "".toMNString(),
                        size = size,
                        onClick = {},
                        enabled = false,
                    )
                )
                FilledIconButtonComponent(
                    model = FilledIconButtonModel(
                        drawableRes = R.drawable.placeholder,
                        contentDesc = "".toMNString(),
                        size = size,
                        onClick = {}
                    )
                )
                // This and the next button are built from the same model. They differ only in the
                // interactionSource passed to the component.
                FilledIconButtonComponent(
                    model = FilledIconButtonModel(
                        drawableRes = R.drawable.placeholder,
                        contentDesc = "".toMNString(),
                        size = size,
                        onClick = {},
                    ),
                    interactionSource = hoverInteractionSource,
                )
                FilledIconButtonComponent(
                    model = FilledIconButtonModel(
                        drawableRes = R.drawable.placeholder,
                        contentDesc = "".toMNString(),
                        size = size,
                        onClick = {},
                    ),
                    interactionSource = pressInteractionSource,
                )
            }
        }
    }
}
