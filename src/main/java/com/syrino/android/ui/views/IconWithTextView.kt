/*
 * Lays an icon, a spinner and a text out in a row or column, and rebuilds the child order and
 * orientation whenever the text position or gap changes. Most setters forward to the child views.
 * The colour and style setters share overrideTextColor, so a later text appearance keeps an
 * override colour. showSpinner and hideSpinner work as a pair: iconHiddenBySpinner records whether
 * the spinner hid the icon, so hiding the spinner brings back only an icon it hid.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.text.LineBreaker
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.load

/**
 * An icon beside a text (the text left of, above, right of or below the icon: [setTextPosition]
 * 0…3), with a spinner that replaces the icon while busy.
 */
open class IconWithTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val iconView = IconView(context)
    val textView = CustomTextView(context)
    /**
     * The spinner starts hidden in init and is shown only by showSpinner.
     */
    private val spinner = SpinnerView(context).setSize(16)
    @StyleRes
    private var textStyle = 0
    private var overrideTextColor: MNColor? = null
    /**
     * Default 2 puts the text right of the icon; the valid range is 0…3, as read by arrange.
     */
    private var textPosition = 2
    private var gap = 0
    private var iconHiddenBySpinner = false

    init {
        gravity = Gravity.CENTER_VERTICAL
        spinner.visibility = View.GONE
        iconView.visibility = View.GONE
        // Children are added only by arrange, which clears and re-adds them each time it runs.
        arrange()
    }

    /** The shown text. */
    val text: String get() = textView.text.toString()

    fun setText(text: String?) { textView.text = text ?: "" }
    fun setText(@StringRes id: Int) { textView.setText(id) }
    fun setText(text: MNString?) { textView.setText(text) }

    /** Shows [count] as the text (99+ above 99); nothing for 0. */
    fun setCount(count: Int) = setText(if (count > 99) "99+" else if (count > 0) count.toString() else "")

    fun setIcon(@DrawableRes id: Int) {
        iconView.setImageResource(id)
        // An id of 0 hides the icon, and setIcon(url) relies on this for blank input.
        iconView.visibility = if (id != 0) View.VISIBLE else View.GONE
    }

    fun setIconSize(sizeDp: Int) { iconView.setIconSize(sizeDp) }

    // region
    /** Shows the icon at [url] (a picture on the web), or the drawable of that name; none when blank. */
    fun setIcon(url: String?) {
        if (url.isNullOrBlank()) return setIcon(0)
        // Any string starting with "http" (https included) loads remotely. Otherwise it is taken
        // as a drawable name, and getIdentifier returns 0 for an unknown name, which hides the
        // icon.
        if (url.startsWith("http")) {
            iconView.visibility = View.VISIBLE
            iconView.load(url)
        } else {
            setIcon(context.resources.getIdentifier(url, "drawable", context.packageName))
        }
    }

    /** Shows the icon in its own colours. */
    fun clearIconColor() = iconView.clearColorFilter()
    // endregion

    fun setIconColor(color: MNColor) = iconView.setColorFilter(color.get(context))

    fun setIconColorRes(@ColorRes id: Int) = iconView.setColorFilter(context.getColor(id))

    /** Colours both the icon and the text. */
    fun setColor(color: MNColor) {
        setIconColor(color)
        setOverrideTextColor(color)
    }

    fun setOverrideTextColor(color: MNColor?) {
        overrideTextColor = color
        textView.setTextColor(color)
    }

    fun setOverrideTextColorRes(@ColorRes id: Int) = setOverrideTextColor(MNColor.fromColorRes(id))

    /** A text appearance; the override colour, if any, stays on top of it. */
    fun setTextStyle(@StyleRes style: Int) {
        textStyle = style
        if (style != 0) textView.setTextAppearance(style)
        // The override colour is applied again after the appearance, so it wins over the style's
        // colour.
        textView.setTextColor(overrideTextColor)
    }

    /** Drops the text appearance and the override colour. */
    fun resetTextStyle() {
        overrideTextColor = null
        textStyle = 0
        textView.setTextAppearance(android.R.style.TextAppearance_Small)
    }

    fun setTextMaxLines(lines: Int) { textView.maxLines = lines }

    fun setBreakStrategyBalanced() { textView.breakStrategy = LineBreaker.BREAK_STRATEGY_BALANCED }

    fun enableAutosizing(enable: Boolean) {
        textView.setAutoSizeTextTypeWithDefaults(if (enable) TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM else TextView.AUTO_SIZE_TEXT_TYPE_NONE)
    }

    /** 0: text left of the icon, 1: above, 2: right, 3: below. */
    fun setTextPosition(position: Int) {
        textPosition = position
        arrange()
    }

    fun setTextIconMarginRes(@DimenRes id: Int) {
        gap = resources.getDimensionPixelSize(id)
        arrange()
    }

    fun showSpinner() {
        spinner.visibility = View.VISIBLE
        iconView.alpha = 0f
        // Alpha 0 covers an icon made visible while the spinner shows, such as by setIcon. Only an
        // icon visible now is marked hidden by the spinner, so hideSpinner leaves an icon that
        // started GONE as GONE.
        if (iconView.visibility == View.VISIBLE) {
            iconView.visibility = View.GONE
            iconHiddenBySpinner = true
        }
    }

    fun hideSpinner() {
        spinner.visibility = View.GONE
        iconView.alpha = 1f
        if (iconHiddenBySpinner) {
            iconView.visibility = View.VISIBLE
            iconHiddenBySpinner = false
        }
    }

    private fun arrange() {
        removeAllViews()
        // Positions 1 and 3 stack vertically, and 0 and 2 lie horizontally.
        orientation = if (textPosition == 1 || textPosition == 3) VERTICAL else HORIZONTAL
        // For example, position 3 gives a vertical layout with textFirst false. The order becomes
        // icon, spinner, text, and the text gets topMargin = gap.
        val textFirst = textPosition == 0 || textPosition == 1
        val params = { LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) }
        // This copies the icon's current width and height, so a size set earlier survives the
        // rebuild; other params such as margins are not carried over.
        val iconParams = iconView.layoutParams?.let { LayoutParams(it.width, it.height) } ?: params()
        val textParams = params()
        if (orientation == HORIZONTAL) {
            // The gap goes only on the text's side facing the icon, so the icon and spinner keep
            // no margin.
            if (textFirst) textParams.marginEnd = gap else textParams.marginStart = gap
        } else {
            if (textFirst) textParams.bottomMargin = gap else textParams.topMargin = gap
        }
        if (textFirst) addView(textView, textParams)
        addView(iconView, iconParams)
        // The spinner comes right after the icon, so it shows in the icon's place when the icon is
        // GONE.
        addView(spinner, params())
        if (!textFirst) addView(textView, textParams)
    }
}
