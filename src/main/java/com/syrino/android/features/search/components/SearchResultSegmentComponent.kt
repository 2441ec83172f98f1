/*
 * Draws one segment hit of a search as a full-width tappable column: the segment's title, then its
 * member count when that count is above zero.
 */
package com.syrino.android.features.search.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.features.search.models.SearchResultSegmentModel

/** A segment in search results: its title and member count; a tap runs [onClick]. */
@Composable
fun SearchResultSegmentComponent(
    model: SearchResultSegmentModel,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // Clickable comes before padding, so taps on the padded margin also run onClick.
    Column(modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(model.title)
        // A count of 0 (the model's default) or below adds no second line; 5 shows "5".
        if (model.memberCount > 0) Text("${model.memberCount}")
    }
}
