/*
 * Inflates a shadow strip, forces its height to an 8 dp dimension when the layout is first set up,
 * and on each render paints a top-to-bottom gradient from a faint black to transparent. It shows
 * no data, so populate does nothing.
 */
package com.syrino.android.ui.components

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A thin shadow strip (res/layout/component_shadow) under a bar: dark at the top, fading out. */
open class ShadowComponent @JvmOverloads constructor(model: EmptyModel = EmptyModel()) :
    BaseComponent<ShadowComponent, EmptyModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_shadow

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        // When the view has no layout params yet, full-width params are made; the height is then
        // overwritten in either case.
        view.layoutParams = (view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)).apply {
            height = resolveDimen(R.dimen.pixel_8dp)
        }
    }

    override fun onRenderLayout() {
        // An alpha of 40 out of 255 is about 16% black at the top edge; a new drawable is built on
        // each render.
        rootView.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.argb(40, 0, 0, 0), Color.TRANSPARENT),
        )
    }

    override fun onPopulateView() = Unit
}
