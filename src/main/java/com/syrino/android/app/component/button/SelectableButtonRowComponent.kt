package com.syrino.android.app.component.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString

/** A row of [labels] of which the one at [selectedIndex] is shown selected; a tap gives [onSelect] its index. */
@Composable
fun SelectableButtonRowComponent(
    labels: List<MNString>,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    onSelect: (Int) -> Unit = {},
) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        labels.forEachIndexed { index, label -> RowButton(label, selected = index == selectedIndex) { onSelect(index) } }
    }
}

/** Preview: three options, the tapped one selected. */
@Composable
fun SelectableButtonRowComponentPreview() {
    var selected by remember { mutableIntStateOf(0) }
    SelectableButtonRowComponent(
        listOf(MNString.fromString("Monthly"), MNString.fromString("Annual"), MNString.fromString("Lifetime")),
        selected,
    ) { selected = it }
}
