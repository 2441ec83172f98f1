/*
 * Draws one file attachment as a row from a FileAttachmentModel: the name, the derived extension
 * and readable size, and the click and remove callbacks all come from the model. The style
 * argument picks the row's background and whether the remove button may appear, which also needs
 * model.onRemove. Colours, shapes, spacing and type come from MNTheme, so the row follows the
 * current theme.
 */
package com.syrino.android.ui.compose.components.attachments

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional

/**
 * [model]'s file as a bordered row: a file icon with the extension, the name and size; in the
 * Draft style with a remove button when the model can be removed.
 */
@Composable
fun FileAttachmentComponent(
    model: FileAttachmentModel,
    modifier: Modifier = Modifier,
    style: FileAttachmentStyle = FileAttachmentStyle.Card,
) {
    val shape = MNTheme.shapes.medium
    // Modifiers apply in order: clipping before background and border keeps fill and outline on
    // the rounded shape, and padding comes last so the content sits inside the border while the
    // click area covers the whole row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .semantics { testTag = "File Attachment" }
            .clip(shape)
            .background(if (style == FileAttachmentStyle.Draft) MNTheme.colors.fillSecondary else MNTheme.colors.surface)
            .border(1.dp, MNTheme.colors.border, shape)
            .conditional(model.onClick != null) { clickable(onClick = model.onClick!!) }
            .padding(MNTheme.spaces.spacing150),
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing150),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(40.dp).clip(MNTheme.shapes.small).background(MNTheme.colors.fill),
            contentAlignment = Alignment.Center,
        ) {
            // A null description keeps screen readers from announcing this decorative icon.
            Image(
                painter = painterResource(R.drawable.article_unfilled),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(MNTheme.colors.icon),
            )
        }
        // Weight 1 gives the text column whatever width the icon tile and remove button leave, so
        // a long name ellipsises instead of pushing the button off the row.
        Column(Modifier.weight(1f)) {
            BasicText(
                model.fileName,
                style = MNTheme.newTypography.labelLargeBold.style.copy(color = MNTheme.colors.textPrimary),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Empty parts are dropped before joining, e.g. "report.pdf" of 254000 bytes gives "PDF
            // · 248.0 KB", while a name without a dot and size 0 give an empty string and no
            // caption line.
            val details = listOf(model.extension, model.readableSize).filter { it.isNotEmpty() }.joinToString(" · ")
            if (details.isNotEmpty()) {
                BasicText(details, style = MNTheme.newTypography.caption.style.copy(color = MNTheme.colors.textTertiary), maxLines = 1)
            }
        }
        val onRemove = model.onRemove
        // Card style never shows the button, even when the model has a remove callback.
        if (style == FileAttachmentStyle.Draft && onRemove != null) {
            // The localised string is the content description, so screen readers announce the
            // remove action.
            val description = stringResource(R.string.compose_remove_attachment)
            Image(
                painter = painterResource(R.drawable.close_24),
                contentDescription = description,
                modifier = Modifier.size(24.dp).clip(MNTheme.shapes.small).clickable(onClick = onRemove),
                colorFilter = ColorFilter.tint(MNTheme.colors.icon),
            )
        }
    }
}

/** Preview: a PDF in [style], removable. */
@Composable
fun Preview(style: FileAttachmentStyle) {
    // 254000 bytes shows as "248.0 KB"; in Card style the given onRemove is not shown.
    FileAttachmentComponent(FileAttachmentModel("Meeting notes.pdf", 254_000L, onClick = {}, onRemove = {}), style = style)
}
