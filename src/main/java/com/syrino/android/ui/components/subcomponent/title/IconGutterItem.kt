/*
 * Renders an IconGutterModel as a single TextView, with the icon as its top compound drawable and
 * a 10 sp word below it, both tinted with foregroundColor. onRenderLayout sizes the view, and
 * onPopulateView picks the drawable and the word from iconRes.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.views.IconWords

/** Draws an [IconGutterModel]: a tappable icon over its word, tinted with the bar's colour. */
open class IconGutterItem(model: IconGutterModel) : BaseGutterItem<IconGutterItem, IconGutterModel>(model) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View = TextView(inflater.context).apply {
        id = R.id.title_gutter_icon
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
    }

    private val icon: TextView get() = rootView as TextView

    override fun onRenderLayout() {
        super.onRenderLayout()
        // The minimum side is the icon plus 10 dp on each side. With iconSize 24 that is 44 dp, or
        // 88 px at a density of 2.
        val side = dp(model.iconSize) + 2 * dp(10)
        // Keeps the params the bar's column gave the icon (a LinearLayout's own type): only resizes them.
        icon.layoutParams = (icon.layoutParams ?: ViewGroup.MarginLayoutParams(side, side)).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        icon.minWidth = side
        icon.minHeight = side
        icon.setPadding(dp(4), dp(2), dp(4), dp(2))
        icon.compoundDrawableTintList = ColorStateList.valueOf(foregroundColor)
        icon.setTextColor(foregroundColor)
    }

    override fun onPopulateView() {
        val size = dp(model.iconSize)
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set to
        // the icon size here. An iconRes of 0 gives no drawable.
        val drawable = if (model.iconRes != 0) viewContext.getDrawable(model.iconRes)?.apply { setBounds(0, 0, size, size) } else null
        icon.setCompoundDrawables(null, drawable, null, null)
        val word = IconWords.of(model.iconRes)
        // When IconWords.of returns 0 there is no word, and the text is left empty.
        icon.text = if (word != 0) viewContext.getString(word) else ""
    }
}
