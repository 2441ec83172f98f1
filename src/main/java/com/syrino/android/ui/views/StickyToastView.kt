package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * The pill that floats over a list ("Tap to update", "New messages"): a title, an optional icon on
 * its right and a spinner, coloured by its [Style].
 */
class StickyToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** The pill's colours: DEFAULT is dark text on light, DEFAULT_INVERTED light on dark, DARK for dark themes. */
    enum class Style(val background: Int, val text: Int) {
        DEFAULT(Color.WHITE, Color.BLACK),
        DEFAULT_INVERTED(Color.BLACK, Color.WHITE),
        DARK(0xFF303030.toInt(), Color.WHITE),
    }

    private val titleView = TextView(context)
    private val iconView = ImageView(context)
    private val spinner = ProgressBar(context)
    private val pill = GradientDrawable().apply { cornerRadius = 48f }

    var style: Style = Style.DEFAULT
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        background = pill
        val pad = (8 * resources.displayMetrics.density).toInt()
        setPadding(pad * 2, pad, pad * 2, pad)
        addView(titleView)
        addView(iconView)
        addView(spinner, LayoutParams(pad * 2, pad * 2))
        iconView.visibility = View.GONE
        spinner.visibility = View.GONE
        setStyle(Style.DEFAULT)
    }

    fun setStyle(style: Style) {
        this.style = style
        pill.setColor(style.background)
        titleView.setTextColor(style.text)
    }

    /** Sets the style by its ordinal (as list models keep it); unknown values give DEFAULT. */
    fun setStyle(ordinal: Int) = setStyle(Style.entries.getOrElse(ordinal) { Style.DEFAULT })

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    val title: CharSequence get() = titleView.text

    fun setRightIcon(@DrawableRes icon: Int) {
        iconView.setImageResource(icon)
        iconView.visibility = View.VISIBLE
    }

    fun clearRightIcon() {
        iconView.setImageDrawable(null)
        iconView.visibility = View.GONE
    }

    /** Shows the spinner in place of the icon while [show]. */
    fun toggleSpinner(show: Boolean) {
        spinner.visibility = if (show) View.VISIBLE else View.GONE
    }
}
