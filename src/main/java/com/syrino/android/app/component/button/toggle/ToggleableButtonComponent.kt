/*
 * Draws a toggle button with views: a wrap-sized frame centres a vertical box with the icon above
 * a small word. Rendering picks the background and tint from the model's style or the theme,
 * depending on the enabled state, and sets the root's width. Populating shows the icon for the
 * model's current state and the word IconWords gives for it. A tap on the box, unless isLocked,
 * calls the model's signalToggle.
 */
package com.syrino.android.app.component.button.toggle

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.IconWords

/**
 * Draws a [ToggleableButtonModel]: its state's icon over the state's word in a rounded box; a tap
 * toggles it. The icon keeps its own colours, which tell the states apart; a disabled one is greyed.
 */
class ToggleableButtonComponent(model: ToggleableButtonModel) :
    BaseComponent<ToggleableButtonComponent, ToggleableButtonModel>(model) {

    /** The model, by its own type. */
    val toggleableButtonModel: ToggleableButtonModel get() = model

    private lateinit var box: LinearLayout
    private lateinit var icon: ImageView
    private lateinit var word: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val frame = FrameLayout(inflater.context)
        frame.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        icon = ImageView(inflater.context).apply { id = R.id.toggle_button_icon }
        // The word is always 10sp, whatever the style.
        word = TextView(inflater.context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f) }
        box = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(icon)
            addView(word)
        }
        frame.addView(box, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return frame
    }

    override fun onInitializeLayout(view: View) {
        // The root's listener is removed so only the box reacts to taps.
        detachRootViewClickListener()
        box.setOnClickListener { if (!isLocked) model.signalToggle() }
    }

    override fun onRenderLayout() {
        val style = model.componentStyle
        // Enabled takes the style colour, or the theme's if there is none; disabled always takes
        // the style's disabled colours.
        val background = if (model.isEnabled) style.backgroundColor?.get(viewContext) ?: themeContext.buttonColor.get(viewContext)
        else style.disabledBackgroundColor.get(viewContext)
        val tint = if (model.isEnabled) style.textColor?.get(viewContext) ?: themeContext.textOnButtonColor.get(viewContext)
        else style.disabledTextColor.get(viewContext)
        val padding = resolveDimen(R.dimen.pixel_8dp)
        // The bottom padding is half the others, so the word sits nearer the lower edge.
        box.setPadding(padding, padding, padding, padding / 2)
        box.background = GradientDrawable().apply {
            cornerRadius = resolveDimen(R.dimen.pixel_8dp).toFloat()
            setColor(background)
        }
        if (model.isEnabled) icon.clearColorFilter() else icon.setColorFilter(tint)
        word.setTextColor(tint)
        // Keeps the existing params or makes zero-sized ones. The width then replaces the wrap set
        // in onCreateView, so the toggle fills its parent unless isWrapContentWidth is set.
        rootView.layoutParams = (rootView.layoutParams ?: ViewGroup.MarginLayoutParams(0, 0)).apply {
            width = if (model.isWrapContentWidth) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    override fun onPopulateView() {
        val res = model.currentIconResId
        // An icon id of 0 clears the image instead of loading a resource.
        if (res != 0) icon.setImageResource(res) else icon.setImageDrawable(null)
        // IconWords gives a string resource for the icon; 0 means there is no word, which hides
        // the label.
        val text = IconWords.of(res)
        word.text = if (text != 0) viewContext.getString(text) else ""
        word.visibility = if (text != 0) View.VISIBLE else View.GONE
        // Both views get the enabled flag so their state matches the colours chosen in
        // onRenderLayout.
        icon.isEnabled = model.isEnabled
        box.isEnabled = model.isEnabled
    }
}
