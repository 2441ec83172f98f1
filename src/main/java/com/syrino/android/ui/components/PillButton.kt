/*
 * Draws a pill-shaped clickable row in Compose. The modifier chain order matters: clipping comes
 * before the background so the fill takes the pill shape, and clickable comes before padding so
 * the whole pill, padding included, takes the tap.
 */
package com.syrino.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A pill-shaped button holding [textContent] in a row; a tap runs [onClick]. */
@Composable
fun PillButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color(0xFFF0F0F0),
    textContent: @Composable RowScope.() -> Unit,
) {
    // RoundedCornerShape(50) is a percentage of the size, giving fully round ends; the caller's
    // content runs in RowScope, centred vertically.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(backgroundColor)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = textContent,
    )
}
