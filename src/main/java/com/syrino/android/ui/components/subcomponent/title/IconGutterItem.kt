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
        icon.layoutParams = ViewGroup.MarginLayoutParams(size + 2 * pad, size + 2 * pad)
        icon.setPadding(pad, pad, pad, pad)
        icon.setColorFilter(foregroundColor)
    }

    override fun onPopulateView() {
        if (model.iconRes != 0) icon.setImageResource(model.iconRes) else icon.setImageDrawable(null)
    }
}
