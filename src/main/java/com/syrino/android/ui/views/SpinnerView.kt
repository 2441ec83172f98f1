package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ProgressBar
import com.syrino.android.R

/** The app's busy spinner: an indeterminate progress wheel, dark or light, of a size in dp. */
open class SpinnerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle,
) : ProgressBar(context, attrs, defStyleAttr) {

    /** DARK draws on light backgrounds, LIGHT on dark ones. */
    enum class Color { DARK, LIGHT }

    init {
        isIndeterminate = true
        applyColor(Color.DARK)
    }

    @set:JvmName("assignColor")
    var color: Color = Color.DARK
        set(value) {
            field = value
            applyColor(value)
        }

    /** The size in dp; 0 keeps the layout's size. */
    @set:JvmName("assignSize")
    var size: Int = 0
        set(value) {
            field = value
            if (value > 0) {
                val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
                val params = layoutParams ?: ViewGroup.LayoutParams(px, px)
                params.width = px
                params.height = px
                layoutParams = params
            }
        }

    fun setColor(color: Color): SpinnerView = apply { this.color = color }

    fun setSize(size: Int): SpinnerView = apply { this.size = size }

    private fun applyColor(value: Color) {
        val res = if (value == Color.LIGHT) R.color.white else R.color.grey_3
        indeterminateTintList = ColorStateList.valueOf(context.getColor(res))
    }
}
