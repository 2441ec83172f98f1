package com.syrino.android.ui.compose.components.attachments

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.images.MNImage

/** An image attached to a post or message; a tap runs [onClick], [onRemove] takes it off a draft. */
@Immutable
data class ImageAttachmentModel(
    val image: MNImage,
    val onClick: (() -> Unit)? = null,
    val onRemove: (() -> Unit)? = null,
)

/**
 * How an image attachment shows: across the card at the image's own aspect ratio (Full), or as a
 * square thumbnail of [thumbnailSize] (Thumbnail, in drafts, with a remove button).
 */
enum class ImageAttachmentStyle(val thumbnailSize: Dp) {
    Full(0.dp),
    Thumbnail(80.dp),
}
