package com.syrino.android.features.drawer.components.quickcreate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.IconContainer

/** What the drawer's quick-create row can start, with its label and its icon's glyph. */
enum class QuickCreateItemType(val labelRes: Int, val glyph: String) {
    POST(R.string.quick_create_post, "✎"),
    EVENT(R.string.quick_create_event, "▦"),
    LIVE(R.string.quick_create_live, "●"),
}

/** One quick-create button: the icon of [type] over its label; a tap runs [onClick] with [type]. */
@Composable
fun QuickCreateItem(type: QuickCreateItemType, modifier: Modifier = Modifier, onClick: (QuickCreateItemType) -> Unit) {
    Column(
        modifier = modifier.clickable { onClick(type) }.padding(8.dp).testTag("quick_create_${type.name.lowercase()}"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IconContainer { Text(type.glyph, color = MNTheme.colors.icon) }
        Text(stringResource(type.labelRes), color = MNTheme.colors.textPrimary, modifier = Modifier.padding(top = 4.dp))
    }
}
