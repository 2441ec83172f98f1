package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.ThemeData

/**
 * A small round indicator: a bullet (style 0) or a count (style 1), in one of four sizes (0 the
 * largest … 3 the smallest). The inner colour style picks the fill (1 and 2 the theme's link
 * colour, 8 red, others grey); the outer colour style the ring (1 white, else none).
 */
open class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs) {

    @set:JvmName("assignCount")
    var count: Int = 0
        set(value) { field = value; render() }
    @set:JvmName("assignStyle")
    var style: Int = 0
        set(value) { field = value; render() }
    @set:JvmName("assignSize")
    var size: Int = 1
        set(value) { field = value; render() }
    private var innerColorStyle = 0
    private var outerColorStyle = 0

    /** The theme whose link colour fills the indicator for the theme colour styles. */
    var themeContext: ThemeData? = null
        set(value) { field = value; render() }

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        render()
    }

    fun setStyle(style: Int) { this.style = style }

    fun setSize(size: Int) { this.size = size }

    fun setCount(count: Int) { this.count = count }

    /** Shows a plain bullet with no count. */
    fun setBullet() {
        count = 0
        style = 0
    }

    fun setInnerColorStyle(colorStyle: Int) { innerColorStyle = colorStyle; render() }

    fun setOuterColorStyle(colorStyle: Int) { outerColorStyle = colorStyle; render() }

    /** Shows the indicator when [show], else removes it from the layout. */
    fun toggleShowGone(show: Boolean) {
        visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun dp(value: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private fun render() {
        val diameter = dp(when (size) { 0 -> 20; 1 -> 16; 2 -> 12; else -> 8 })
        minWidth = diameter
        minHeight = diameter
        setTextSize(TypedValue.COMPLEX_UNIT_PX, diameter * 0.6f)
        text = if (style == 1 && count > 0) (if (count > 99) "99+" else count.toString()) else ""
        val fill = when (innerColorStyle) {
            1, 2 -> (themeContext ?: runCatching { Network.current().theme }.getOrNull())?.linkColor?.get(context) ?: Color.BLUE
            8 -> Color.RED
            else -> Color.GRAY
        }
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = diameter / 2f
            setColor(fill)
            if (outerColorStyle == 1) setStroke(dp(2), Color.WHITE)
        }
    }
}
