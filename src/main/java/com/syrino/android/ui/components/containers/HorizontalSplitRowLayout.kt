package com.syrino.android.ui.components.containers

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The row of a [HorizontalSplitContainerComponent]. Columns that wrap their content and have a
 * weight share by their weights the width that their contents leave free, as in a LinearLayout;
 * when the contents are wider than the row, none is free, and the widest column alone gives up
 * the difference (its text wraps) while the others keep their contents' width.
 */
class HorizontalSplitRowLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val columns = (0 until childCount).map(::getChildAt).filter { it.visibility != GONE }
        val params = columns.map { it.layoutParams as LayoutParams }
        if (params.none { it.width == LayoutParams.WRAP_CONTENT && it.weight > 0f } || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        columns.forEach { measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0) }
        val widths = columns.map { it.measuredWidth }
        if (widths.sum() <= MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight) {
            return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        val weights = params.map { it.weight }
        val layoutWidths = params.map { it.width }
        val widest = widths.indexOf(widths.max())
        params.forEachIndexed { index, it ->
            it.width = if (index == widest) 0 else widths[index]
            it.weight = if (index == widest) 1f else 0f
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        params.forEachIndexed { index, it ->
            it.width = layoutWidths[index]
            it.weight = weights[index]
        }
    }
}
