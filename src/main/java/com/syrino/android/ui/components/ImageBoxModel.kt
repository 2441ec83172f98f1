package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** An image in a rounded box (a bundle's header image), optionally marked as a video. */
class ImageBoxModel : BaseComponentModel<ImageBoxModel>() {
    var imageUrl: String = ""
    var isVideo: Boolean = false
    /** Whether the box hides itself when the image cannot be loaded. */
    var hiddenOnImageLoadFailure: Boolean = false

    fun setImageUrl(url: String): ImageBoxModel = apply { imageUrl = url }

    fun setIsVideo(video: Boolean): ImageBoxModel = apply { isVideo = video }

    fun setHiddenOnImageLoadFailure(): ImageBoxModel = apply { hiddenOnImageLoadFailure = true }
}
