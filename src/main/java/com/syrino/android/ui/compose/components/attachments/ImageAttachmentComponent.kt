/*
 * Draws one image attachment from an ImageAttachmentModel, with the style choosing between a
 * full-width image and a fixed square thumbnail. The image itself is drawn by ImageComponent
 * inside a Box, and in Thumbnail style a small circular remove button is layered over its
 * top-right corner. Colours and shapes come from MNTheme.
 */
package com.syrino.android.ui.compose.components.attachments

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.conditional
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel

/** [model]'s image in [style], rounded; a thumbnail has a remove button when it can be removed. */
@Composable
fun ImageAttachmentComponent(
    model: ImageAttachmentModel,
    modifier: Modifier = Modifier,
    style: ImageAttachmentStyle = ImageAttachmentStyle.Full,
) {
    val shape = MNTheme.shapes.medium
    // Thumbnail fixes the box to an 80dp square from thumbnailSize; Full fills the width instead,
    // and its 0dp thumbnailSize is not read.
    val sized = if (style == ImageAttachmentStyle.Thumbnail) modifier.size(style.thumbnailSize) else modifier.fillMaxWidth()
    Box(sized.semantics { testTag = "Image Attachment" }) {
        // In Thumbnail style fillMaxSize makes the image fill the 80dp square; clipping before the
        // background rounds the placeholder fill behind the image, and the click is applied inside
        // the clip.
        ImageComponent(
            ImageModel(model.image),
            Modifier
                .then(if (style == ImageAttachmentStyle.Thumbnail) Modifier.fillMaxSize() else Modifier.fillMaxWidth())
                .clip(shape)
                .background(MNTheme.colors.fill)
                .conditional(model.onClick != null) { clickable(onClick = model.onClick!!) },
        )
        val onRemove = model.onRemove
        // Only thumbnails show the button; Full style hides it even when onRemove is set.
        if (style == ImageAttachmentStyle.Thumbnail && onRemove != null) {
            // Outer 4dp padding insets the 20dp circle from the corner; the clickable sits before
            // the inner 2dp padding, so the whole circle is tappable while the icon shrinks to
            // 16dp inside it.
            Image(
                painter = painterResource(R.drawable.close_24),
                contentDescription = stringResource(R.string.compose_remove_attachment),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
                    .size(20.dp)
                    .clip(CircleShape)
                    .background(MNTheme.colors.fillOnImageEmphasis)
                    .clickable(onClick = onRemove)
                    .padding(2.dp),
                colorFilter = ColorFilter.tint(MNTheme.colors.iconOnImage),
            )
        }
    }
}
