package com.syrino.android.ui.components.subcomponent.title

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.syrino.android.R

/** Draws an [IconGutterModel]: a tappable icon tinted with the bar's colour. */
open class IconGutterItem(model: IconGutterModel) : BaseGutterItem<IconGutterItem, IconGutterModel>(model) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View = ImageView(inflater.context).apply {
        id = R.id.title_gutter_icon
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    private val icon: ImageView get() = rootView as ImageView

    override fun onRenderLayout() {
        super.onRenderLayout()
        val size = dp(model.iconSize)
        val pad = dp(10)
        val side = size + 2 * pad
        // Keeps the params the bar's column gave the icon (a LinearLayout's own type): only resizes them.
        icon.layoutParams = (icon.layoutParams ?: ViewGroup.MarginLayoutParams(side, side)).apply { width = side; height = side }
        icon.setPadding(pad, pad, pad, pad)
        icon.setColorFilter(foregroundColor)
    }

    override fun onPopulateView() {
        if (model.iconRes != 0) icon.setImageResource(model.iconRes) else icon.setImageDrawable(null)
    }
}
