package com.syrino.android.features.media.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView

/**
 * A rectangular picture (an image attachment, a video's still). The picture at [loadThumbnail]
 * is not fetched here: the view keeps the address and shows a grey placeholder.
 */
open class ThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageView(context, attrs) {

    /** The address of the picture shown, or null. */
    var thumbnailUrl: String? = null
        private set

    init {
        scaleType = ScaleType.CENTER_CROP
        setBackgroundColor(Color.LTGRAY)
    }

    fun loadThumbnail(url: String?) {
        thumbnailUrl = url
        contentDescription = url
    }
}
