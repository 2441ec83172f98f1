package com.syrino.android.ui.components.subcomponent.title

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The component drawing one title-bar item. [foregroundColor] is the bar's text and icon colour,
 * set by the bar before each render.
 */
abstract class BaseGutterItem<C : BaseGutterItem<C, M>, M : BaseGutterModel<M>>(model: M) : BaseComponent<C, M>(model) {

    var foregroundColor: Int = Color.BLACK

    protected fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), viewContext.resources.displayMetrics).toInt()

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        rootView.alpha = if (model.isEnabled) 1f else 0.4f
    }
}
