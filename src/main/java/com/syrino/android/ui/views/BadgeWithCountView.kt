/*
 * A rounded badge whose look is fixed once in init: a light grey box, a 14sp title and a bold 14sp
 * count, with a 14 dp spinner that starts hidden. There is no model behind it. setTitle, setCount
 * and showSpinner each change only their own child view, so they can be called in any order.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * A rounded badge with a title and a count beside it (BadgeWithCountComponent). While busy the
 * count gives way to a small spinner.
 */
open class BadgeWithCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val countView = TextView(context)
    private val spinner = ProgressBar(context)

    /** The count shown. */
    var count: Int = 0
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dp(12), dp(6), dp(12), dp(6))
        background = GradientDrawable().apply {
            cornerRadius = dp(16).toFloat()
            setColor(Color.parseColor("#F0F0F0"))
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        countView.setTypeface(countView.typeface, Typeface.BOLD)
        addView(titleView)
        // The count and the spinner both sit 6 dp after the title.
        addView(countView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { leftMargin = dp(6) })
        addView(spinner, LayoutParams(dp(14), dp(14)).apply { leftMargin = dp(6) })
        spinner.visibility = View.GONE
    }

    private fun dp(value: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    fun setCount(count: Int) {
        // The number is kept in count as well as shown as text, so callers can read it without
        // parsing the text.
        this.count = count
        countView.text = count.toString()
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    /** The title shown. */
    val title: CharSequence get() = titleView.text

    /** Shows the spinner in place of the count while [show]. */
    fun showSpinner(show: Boolean) {
        spinner.visibility = if (show) View.VISIBLE else View.GONE
        // The spinner and the count trade places; the title stays visible.
        countView.visibility = if (show) View.GONE else View.VISIBLE
    }
}
