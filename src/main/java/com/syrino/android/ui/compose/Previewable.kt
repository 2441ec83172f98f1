/*
 * Shows composable content, except in a tooling preview, where it draws something else in its
 * place. The first overload draws a bordered, theme-filled box labelled with the title. The second
 * calls the preview lambda it is given.
 */
package com.syrino.android.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get

/**
 * [content], or in a preview (inspection mode, where it cannot run) a box filling [modifier]
 * labelled with [title].
 */
@Composable
fun Previewable(
    title: MNString,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // LocalInspectionMode is true only while the composable renders in a tooling preview, so the
    // content never runs there.
    if (LocalInspectionMode.current) {
        Box(
            modifier
                .background(MNTheme.colors.fill, MNTheme.shapes.medium)
                .border(1.dp, MNTheme.colors.border, MNTheme.shapes.medium),
            contentAlignment = Alignment.Center,
        ) {
            BasicText(
                title.get(),
                style = MNTheme.newTypography.labelMedium.style.copy(color = MNTheme.colors.textSecondary, textAlign = TextAlign.Center),
            )
        }
    } else {
        // The content is wrapped in a Box with the same modifier, so its size and placement match
        // the labelled preview box.
        Box(modifier) { content() }
    }
}

/** [preview] in a preview (inspection mode), else [content]. */
@Composable
fun Previewable(
    preview: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    if (LocalInspectionMode.current) preview() else content()
}
