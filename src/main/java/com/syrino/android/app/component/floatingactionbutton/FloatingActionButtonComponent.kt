package com.syrino.android.app.component.floatingactionbutton

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The round floating button of a screen (res/layout/component_floating_action_button.xml): the
 * model's icon on a filled circle; a tap goes to the model's click handler.
 */
class FloatingActionButtonComponent(model: FloatingActionButtonModel) :
    BaseComponent<FloatingActionButtonComponent, FloatingActionButtonModel>(model) {

    private lateinit var icon: ImageView

    override fun getLayoutResource(): Int = R.layout.component_floating_action_button

    override fun onInitializeLayout(view: View) {
        val size = resolveDimen(R.dimen.pixel_56dp)
        icon = ImageView(view.context).apply {
            scaleType = ImageView.ScaleType.CENTER
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(view.context.getColor(R.color.text_primary))
            }
        }
        (view as FrameLayout).addView(icon, FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.BOTTOM))
    }

    override fun onRenderLayout() {
        icon.setImageResource(model.iconRes)
    }

    override fun onPopulateView() = Unit
}
