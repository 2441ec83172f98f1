/*
 * Builds a horizontal LinearLayout in code with two equal-width, centred TextViews and gives each
 * half its own click listener object, indexed 0 and 1. Rendering paints both halves with the
 * theme's button colour on rounded backgrounds, and it dims the whole row when the model is
 * disabled. Populating copies the model's two texts. The two lateinit TextViews are set in
 * onCreateView, so rendering and populating depend on that having run first.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.bindings.SplitButtonClickListener
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [SplitButtonComponent]: the texts of its two sides. */
open class SplitButtonModel : BaseComponentModel<SplitButtonModel>() {
    var primaryText: MNString = MNString.EMPTY
    var secondaryText: MNString = MNString.EMPTY
}

/**
 * A button in two halves, each with its own listener (both receive the component); a disabled
 * model makes both halves inert.
 */
open class SplitButtonComponent @JvmOverloads constructor(model: SplitButtonModel = SplitButtonModel()) :
    BaseComponent<SplitButtonComponent, SplitButtonModel>(model) {

    @JvmField var primaryClickListener: MNConsumer<SplitButtonComponent>? = null
    @JvmField var secondaryClickListener: MNConsumer<SplitButtonComponent>? = null

    private lateinit var primary: TextView
    private lateinit var secondary: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        primary = TextView(context).apply { gravity = Gravity.CENTER }
        secondary = TextView(context).apply { gravity = Gravity.CENTER }
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // 44 dp converted to pixels at the screen density; at a density of 2.0 each half is 88
            // px tall.
            val h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, resources.displayMetrics).toInt()
            // Width 0 with weight 1 on each half splits the row's width evenly, whatever the
            // lengths of the texts.
            addView(primary, LinearLayout.LayoutParams(0, h, 1f))
            addView(secondary, LinearLayout.LayoutParams(0, h, 1f))
        }
    }

    override fun onInitializeLayout(view: View) {
        // The root's click listener is detached so that taps land only on the two halves.
        detachRootViewClickListener()
        primary.setOnClickListener(SplitButtonClickListener(this, 0))
        secondary.setOnClickListener(SplitButtonClickListener(this, 1))
    }

    override fun onRenderLayout() {
        val color = themeContext.buttonColor.get(viewContext)
        listOf(primary, secondary).forEach {
            it.background = GradientDrawable().apply { setColor(color); cornerRadius = 8f }
            it.setTextColor(android.graphics.Color.WHITE)
        }
        // The dimming is only visual; this line does not change the enabled state of the
        // TextViews.
        rootView.alpha = if (model.isEnabled) 1f else 0.5f
    }

    override fun onPopulateView() {
        primary.text = model.primaryText.get(viewContext)
        secondary.text = model.secondaryText.get(viewContext)
    }
}
