/*
 * Draws one of the network's custom links as a drawer row. The row has a fixed arrow glyph in the
 * icon slot and link-coloured text. A tap hands the whole CustomLinkData back to the caller, which
 * decides how to open it.
 */
package com.syrino.android.features.drawer.components.links

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.features.drawer.components.IconContainer

/** A custom link of the network in the drawer: its title (or address); a tap runs [onClick] with it. */
@Composable
fun LinkItem(
    link: CustomLinkData,
    modifier: Modifier = Modifier,
    onClick: (CustomLinkData) -> Unit = {},
) {
    // The full link object is passed to onClick, not only its address, so the caller can use any
    // of its fields. This row has no enabled flag, so it takes taps even while the drawer is busy.
    Row(
        modifier = modifier.fillMaxWidth().clickable { onClick(link) }.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconContainer { Text("↗", color = MNTheme.colors.icon) }
        Spacer(Modifier.width(12.dp))
        // A blank title, including one of only spaces, falls back to the url, so the row never
        // shows empty text.
        Text(link.title.ifBlank { link.url }, color = MNTheme.colors.theme.linkColor)
    }
}

/** A link row, for the design preview. */
@Composable
fun LinkItemPreview() {
    MNTheme(true) {
        // The preview link has a title, so its title is shown and not its url.
        LinkItem(CustomLinkData().apply { title = "Community guidelines"; url = "https://example.com/guidelines" })
    }
}
