/*
 * Draws a check box over res/layout/component_checkbox, building the box and mark shapes in code.
 * onInitializeLayout finds the views and wires the tooltip tap. onRenderLayout sizes and colours
 * the box, mark and text from the model, and onPopulateView shows the mark, the text and the
 * tooltip. performClick and setChecked change the state through the model's changeChecked, so its
 * check listener fires, then redraw with renderAndPopulate. When a group is set, the group decides
 * the states on a tap instead.
 */
package com.syrino.android.ui.components

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * A check box (or radio button, style 1) with its text and an optional tooltip icon
 * (res/layout/component_checkbox). A tap flips the model's state, tells its check listener, then
 * runs its click handler; inside a [CheckboxGroup] the group decides the new states.
 */
open class CheckBoxComponent(model: CheckBoxModel) : BaseComponent<CheckBoxComponent, CheckBoxModel>(model) {

    /**
     * Found in onInitializeLayout; box is the frame that holds mark, the inner square or dot shown
     * only while checked.
     */
    private lateinit var box: FrameLayout
    private lateinit var mark: View
    private lateinit var text: CustomTextView
    private lateinit var tooltip: ImageView

    /** Set by a [CheckboxGroup] that takes over the taps. */
    internal var group: CheckboxGroup? = null

    override fun getLayoutResource(): Int = R.layout.component_checkbox

    override fun onInitializeLayout(view: View) {
        box = view.findViewById(R.id.checkbox_box)
        mark = view.findViewById(R.id.checkbox_mark)
        text = view.findViewById(R.id.checkbox_text)
        tooltip = view.findViewById(R.id.checkbox_tooltip)
        // The listener is read from the model at tap time, so setting it after the view is built
        // still takes effect.
        tooltip.setOnClickListener { model.tooltipClickListener?.run() }
    }

    /**
     * Converts dp to whole pixels at the current display density, truncating any fraction: 12 dp
     * at density 2.75 gives 33 px.
     */
    private fun dp(value: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), viewContext.resources.displayMetrics).toInt()

    override fun onRenderLayout() {
        val context = viewContext
        // SPACE takes this component's theme colour. Any other style uses the current network's
        // button colour, falling back to the theme colour if that lookup throws.
        val accent = when (model.colorStyle) {
            CheckBoxModel.ColorStyle.SPACE -> themeContext.buttonColor.get(context)
            else -> runCatching { Network.current().theme.buttonColor.get(context) }.getOrElse { themeContext.buttonColor.get(context) }
        }
        val round = model.style == 1
        val checked = model.isChecked
        val size = dp(20)
        box.layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = dp(12); gravity = Gravity.CENTER_VERTICAL }
        // A checked square is filled with the accent colour and holds a white mark. A checked
        // round box stays transparent and holds an accent dot. Unchecked boxes show only a grey_4
        // outline.
        box.background = GradientDrawable().apply {
            shape = if (round) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
            if (!round) cornerRadius = dp(4).toFloat()
            setColor(if (checked && !round) accent else Color.TRANSPARENT)
            setStroke(dp(2), if (checked) accent else context.getColor(R.color.grey_4))
        }
        mark.background = GradientDrawable().apply {
            shape = if (round) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
            setColor(if (round) accent else Color.WHITE)
        }
        // The round dot is 10 dp and the square mark 8 dp, both centred in the 20 dp box.
        val markSize = if (round) dp(10) else dp(8)
        mark.layoutParams = FrameLayout.LayoutParams(markSize, markSize, Gravity.CENTER)
        text.setTextColor(
            when (model.textColorStyle) {
                CheckBoxModel.TextColorStyle.PRIMARY_TEXT -> context.getColor(R.color.text_primary)
                CheckBoxModel.TextColorStyle.WHITE -> Color.WHITE
                else -> context.getColor(ifDarkLight(R.color.grey_1, R.color.text_primary))
            }
        )
        text.setThemeForLinks(themeContext)
        // A disabled box is drawn at half opacity; performClick also ignores taps while it is
        // disabled.
        rootView.alpha = if (model.isEnabled) 1f else 0.5f
    }

    override fun onPopulateView() {
        // Only the mark's visibility changes here, while the box's fill and stroke come from
        // onRenderLayout, so a state change needs both passes.
        mark.visibility = if (model.isChecked) View.VISIBLE else View.INVISIBLE
        if (model.isHtmlText) text.setTextAsHtml(model.text.get(viewContext), model.isHtmlLinksEnabled) else text.text = model.text.get(viewContext)
        // A tooltip of 0 means no icon; its tint and size (tooltipSize dp, 16 by default) are
        // applied only when an icon is set.
        tooltip.visibility = if (model.tooltip != 0) View.VISIBLE else View.GONE
        if (model.tooltip != 0) {
            tooltip.setImageResource(model.tooltip)
            model.tooltipColor?.let { tooltip.setColorFilter(it.get(viewContext)) }
            val size = dp(model.tooltipSize)
            tooltip.layoutParams = LinearLayout.LayoutParams(size, size).apply { marginStart = dp(8); gravity = Gravity.CENTER_VERTICAL }
        }
    }

    /**
     * The state changes before the redraw, and the click handler runs last, so it sees the new
     * state. In a group, onTapped may leave the state unchanged (a checked box in single
     * selection), yet the box still redraws and the click handler still runs.
     */
    override fun performClick() {
        if (isLocked || !model.isEnabled) return
        val owner = group
        if (owner != null) owner.onTapped(this) else model.changeChecked(!model.isChecked)
        renderAndPopulate()
        model.signalClick()
    }

    /** Checks or unchecks the box and redraws it. */
    fun setChecked(checked: Boolean): CheckBoxComponent {
        // changeChecked tells the check listener only on a real change. Any group is bypassed
        // here, so the other boxes in it are left as they are.
        model.changeChecked(checked)
        return renderAndPopulate()
    }
}
