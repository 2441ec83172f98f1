package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView

/**
 * A round member picture of [setSize] dp. The picture at [setAvatarUrl] is not fetched here: the
 * view keeps the address and shows a round placeholder.
 */
open class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ImageView(context, attrs) {

    /** The address of the picture shown, or null. */
    var avatarUrl: String? = null
        private set

    private var sizeDp = 0

    /** The activity indicator the avatar carries (shown by the IndicatorView beside it). */
    val avatarModel: IndicatorState = IndicatorState()

    /** Whether the avatar shows an activity indicator, and its count (zero shows a plain dot). */
    class IndicatorState {
        var showActivityIndicator: Boolean = false
        var activityIndicatorCount: Int = 0
        val isActivityIndicatorZero: Boolean get() = activityIndicatorCount == 0
    }

    init {
        scaleType = ScaleType.CENTER_CROP
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.LTGRAY)
        }
    }

    /** Makes the view [sizeDp] dp wide and high. */
    fun setSize(sizeDp: Int) {
        this.sizeDp = sizeDp
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp.toFloat(), resources.displayMetrics).toInt()
        val params = layoutParams ?: ViewGroup.LayoutParams(px, px)
        params.width = px
        params.height = px
        layoutParams = params
    }

    fun setAvatarUrl(url: String?) {
        avatarUrl = url
        contentDescription = url
    }

    /** Same as [setAvatarUrl]. */
    fun load(url: String?) = setAvatarUrl(url)
}
