package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView

/**
 * A round member picture whose image address is set and loaded later (as [AvatarView], the
 * address is kept and a round placeholder shows). Remembers the member it shows.
 */
open class AsyncCircularImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ShapeableImageView(context, attrs) {

    /** The address of the picture shown, or null. */
    var imageUrl: String? = null
        private set

    /** The id of the member shown (0 for none). */
    var memberId: Long = 0L

    init {
        scaleType = ScaleType.CENTER_CROP
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.LTGRAY)
        }
    }

    /** Shows the picture at [url] (none when null or blank). */
    fun setImageUrl(url: String?) {
        imageUrl = url?.takeIf { it.isNotBlank() }
        contentDescription = imageUrl
    }
}
