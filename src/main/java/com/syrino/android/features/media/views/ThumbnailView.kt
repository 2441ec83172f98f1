package com.syrino.android.features.media.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import com.syrino.android.extensions.load

/**
 * A rectangular picture (an image attachment, a video's still): [loadThumbnail] keeps the address
 * and loads the picture, a grey placeholder showing until it came.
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
        load(url)
    }
}
