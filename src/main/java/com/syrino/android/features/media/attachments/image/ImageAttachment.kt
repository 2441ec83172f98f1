package com.syrino.android.features.media.attachments.image

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * An image attached to a post or message, shown from [imageUrl]. [onSwitchToBackgroundClicked],
 * when set, makes the image the background of the draft it is attached to.
 */
class ImageAttachment @JvmOverloads constructor(
    val imageUrl: String = "",
    @Transient var onSwitchToBackgroundClicked: MNAction? = null,
) : Serializable
