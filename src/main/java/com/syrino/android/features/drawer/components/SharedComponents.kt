/*
 * Provides the rounded 32 dp icon slot that the drawer's rows put their leading letter or glyph
 * in.
 */
package com.syrino.android.features.drawer.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/** The square, softly filled box that holds the icon at the start of a drawer row. */
@Composable
fun IconContainer(modifier: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    // The content is centred, so a single letter or glyph sits in the middle of the filled square
    // with 8 dp corners.
    Box(
        modifier = modifier
            .size(32.dp)
            .background(MNTheme.colors.fillSecondary, RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.Center,
        content = content,
    )
}
