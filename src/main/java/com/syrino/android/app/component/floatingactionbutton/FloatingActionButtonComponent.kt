/*
 * Builds the floating button's pill in code on top of the inflated layout. onInitializeLayout
 * creates a TextView with white text and tint on a rounded filled background and pins it to the
 * bottom end of the root; onRenderLayout puts the model's icon and its matching word on it. The
 * root view must be a FrameLayout, because it is cast to one when the pill is added.
 */
package com.syrino.android.app.component.floatingactionbutton

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.IconWords

/**
 * The round floating button of a screen (res/layout/component_floating_action_button.xml): the
 * model's icon and its word ([IconWords]) in white on a filled pill; a tap goes to the model's
 * click handler.
 */
class FloatingActionButtonComponent(model: FloatingActionButtonModel) :
    BaseComponent<FloatingActionButtonComponent, FloatingActionButtonModel>(model) {

    /**
     * Created in onInitializeLayout, so onRenderLayout must not run before it.
     */
    private lateinit var icon: TextView

    override fun getLayoutResource(): Int = R.layout.component_floating_action_button

    override fun onInitializeLayout(view: View) {
        val size = resolveDimen(R.dimen.pixel_56dp)
        val white = view.context.getColor(R.color.white)
        icon = TextView(view.context).apply {
            gravity = Gravity.CENTER
            minWidth = size
            // Padding is a quarter of the size on each side and the icon-to-word gap an eighth
            // (14dp and 7dp at 56dp).
            setPadding(size / 4, 0, size / 4, 0)
            compoundDrawablePadding = size / 8
            setTextColor(white)
            compoundDrawableTintList = ColorStateList.valueOf(white)
            background = GradientDrawable().apply {
                // A radius of half the height gives round ends: a circle when only the icon shows
                // at minWidth, a pill when a word makes it wider.
                cornerRadius = size / 2f
                setColor(view.context.getColor(R.color.text_primary))
            }
        }
        (view as FrameLayout).addView(icon, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size, Gravity.END or Gravity.BOTTOM))
    }

    override fun onRenderLayout() {
        icon.setCompoundDrawablesWithIntrinsicBounds(model.iconRes, 0, 0, 0)
        val word = IconWords.of(model.iconRes)
        // A result of 0 is taken as no word, so the text is emptied and only the icon shows.
        icon.text = if (word != 0) viewContext.getString(word) else ""
    }

    override fun onPopulateView() = Unit
}
