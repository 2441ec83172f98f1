package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.syrino.android.extensions.load

/**
 * Two round pictures overlapping side by side (a space header's network and space avatars): the
 * left one drawn under the right one. A picture with a blank address is hidden.
 */
open class DualStackedAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val sizePx = (AVATAR_DP * resources.displayMetrics.density).toInt()
    private val leftView = AsyncCircularImageView(context)
    private val rightView = AsyncCircularImageView(context)

    /** The address of the left (lower) picture; blank hides it. */
    var leftImageUrl: String = ""
        set(value) {
            field = value
            show(leftView, value)
            place()
        }

    /** The address of the right (upper) picture; blank hides it. */
    var rightImageUrl: String = ""
        set(value) {
            field = value
            show(rightView, value)
            place()
        }

    init {
        addView(leftView, LayoutParams(sizePx, sizePx))
        addView(rightView, LayoutParams(sizePx, sizePx))
        show(leftView, "")
        show(rightView, "")
    }

    private fun show(view: AsyncCircularImageView, url: String) {
        view.setImageUrl(url)
        view.load(url)
        view.visibility = if (url.isBlank()) View.GONE else View.VISIBLE
    }

    /** With both pictures, the right one sits a little over half a picture to the right. */
    private fun place() {
        val both = leftImageUrl.isNotBlank() && rightImageUrl.isNotBlank()
        (rightView.layoutParams as LayoutParams).leftMargin = if (both) (sizePx * (1 - OVERLAP)).toInt() else 0
        rightView.requestLayout()
    }

    private companion object {
        const val AVATAR_DP = 32
        const val OVERLAP = 0.3f
    }
}
