/*
 * Draws a single drawer row for a destination of the whole network. The row shows an
 * initial-letter badge and a title, and the title is bold when the row is selected. The caller
 * decides what selected means and what a tap does; this row keeps no state.
 */
package com.syrino.android.features.drawer.components.globalfeature

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.IconContainer

/** A network-wide feature of the drawer (feed, members, events): its [title]; a tap runs [onClick]. */
@Composable
fun GlobalFeatureItem(
    title: String,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // clickable comes before padding, so the padding area also takes taps and shows the press
    // feedback. A disabled row ignores taps but is drawn the same way.
    Row(
        modifier = modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The badge shows the title's first character in uppercase, for example "M" for "Members".
        IconContainer { Text(title.take(1).uppercase(), color = MNTheme.colors.icon, fontWeight = FontWeight.Bold) }
        Spacer(Modifier.width(12.dp))
        // Selection changes only the font weight, not the colour or the background.
        Text(title, color = MNTheme.colors.textPrimary, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal)
    }
}

/** Two feature rows, the first selected, for the design preview. */
@Composable
fun GlobalFeatureItemPreview() {
    MNTheme(true) {
        Column {
            // Shows how the selected row looks next to an unselected one.
            GlobalFeatureItem("Feed", isSelected = true)
            GlobalFeatureItem("Members")
        }
    }
}
