// Stand-in for com.google.android.material.imageview.ShapeableImageView (Material Components):
// an ImageView whose outline can be rounded; here the corner radius is kept and drawn by clipping.
package com.google.android.material.imageview

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

open class ShapeableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    /** The corner radius in pixels; a negative value makes the view round. */
    var cornerRadius: Float = -1f
        set(value) {
            field = value
            invalidateOutline()
        }

    init {
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val r = if (cornerRadius < 0f) minOf(view.width, view.height) / 2f else cornerRadius
                outline.setRoundRect(0, 0, view.width, view.height, r)
            }
        }
    }
}
