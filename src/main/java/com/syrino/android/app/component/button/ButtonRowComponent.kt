/*
 * Compose button rows. Each label becomes a RowButton of equal weight in a Row spaced 8dp apart,
 * and a tap reports that button's index to the caller. RowButton is shared with the selectable
 * row, which passes a selected flag; this row always passes false.
 */
package com.syrino.android.app.component.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme

/** A row of equal-width buttons labelled [labels]; a tap gives [onClick] the button's index. */
@Composable
fun ButtonRowComponent(labels: List<MNString>, modifier: Modifier = Modifier, onClick: (Int) -> Unit = {}) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        labels.forEachIndexed { index, label -> RowButton(label, selected = false) { onClick(index) } }
    }
}

/** One button of a row: filled with the theme's fill colour, or its text colour when [selected]. */
@Composable
internal fun RowScope.RowButton(label: MNString, selected: Boolean, onClick: () -> Unit) {
    val colors = MNTheme.colors
    // weight(1f) gives equal widths. Background and clickable come before padding, so the
    // coloured, tappable area includes the 10dp vertical inset.
    Box(
        Modifier
            .weight(1f)
            .background(if (selected) colors.textColor else colors.fill, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center,
    ) {
        // A selected button swaps colours: its fill is the text colour and its text is
        // surface-coloured.
        BasicText(
            label.get(LocalContext.current),
            style = MNTheme.typography.textStyle5.copy(color = if (selected) colors.surface else colors.textColor),
        )
    }
}

/** Preview: a row of two buttons. */
@Composable
fun ButtonRowComponentPreview() {
    // Two labels give two buttons, each half the width less the 8dp gap.
    ButtonRowComponent(listOf(MNString.fromString("Cancel"), MNString.fromString("Save")))
}
