package com.syrino.android.app.component.button.toggle

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Draws a [ToggleableButtonModel]: its state's icon in a rounded box; a tap toggles it. */
class ToggleableButtonComponent(model: ToggleableButtonModel) :
    BaseComponent<ToggleableButtonComponent, ToggleableButtonModel>(model) {

    /** The model, by its own type. */
    val toggleableButtonModel: ToggleableButtonModel get() = model

    private lateinit var icon: ImageView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val frame = FrameLayout(inflater.context)
        frame.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        icon = ImageView(inflater.context).apply { id = R.id.toggle_button_icon }
        frame.addView(icon, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return frame
    }

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        icon.setOnClickListener { if (!isLocked) model.signalToggle() }
    }

    override fun onRenderLayout() {
        val style = model.componentStyle
        val background = if (model.isEnabled) style.backgroundColor?.get(viewContext) ?: themeContext.buttonColor.get(viewContext)
        else style.disabledBackgroundColor.get(viewContext)
        val tint = if (model.isEnabled) style.textColor?.get(viewContext) ?: themeContext.textOnButtonColor.get(viewContext)
        else style.disabledTextColor.get(viewContext)
        val padding = resolveDimen(R.dimen.pixel_8dp)
        icon.setPadding(padding, padding, padding, padding)
        icon.background = GradientDrawable().apply {
            cornerRadius = resolveDimen(R.dimen.pixel_8dp).toFloat()
            setColor(background)
        }
        icon.setColorFilter(tint)
        rootView.layoutParams = (rootView.layoutParams ?: ViewGroup.MarginLayoutParams(0, 0)).apply {
            width = if (model.isWrapContentWidth) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onPopulateView() {
        val res = model.currentIconResId
        if (res != 0) icon.setImageResource(res) else icon.setImageDrawable(null)
        icon.isEnabled = model.isEnabled
    }
}
