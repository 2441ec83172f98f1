/*
 * Builds a frame holding one dark rounded text bubble sized from the screen density. On each
 * render it places the bubble: a non-negative xPosition sets a left margin, and a negative one
 * centres it. Populating only sets the text.
 */
package com.syrino.android.ui.components

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Shows a [TooltipModel]: a dark rounded bubble placed at the model's x position. */
class TooltipComponent(model: TooltipModel) : BaseComponent<TooltipComponent, TooltipModel>(model) {

    private lateinit var bubble: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val frame = FrameLayout(inflater.context)
        frame.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val density = inflater.context.resources.displayMetrics.density
        bubble = TextView(inflater.context).apply {
            setTextColor(Color.WHITE)
            textSize = 12f
            // 8 dp in pixels: at a density of 3.0 the sides get 24 px and the top and bottom get
            // 12 px.
            val pad = (8 * density).toInt()
            setPadding(pad, pad / 2, pad, pad / 2)
            background = GradientDrawable().apply { setColor(Color.parseColor("#222226")); cornerRadius = 6 * density }
        }
        frame.addView(bubble, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START))
        return frame
    }

    override fun onInitializeLayout(view: View) = detachRootViewClickListener()

    override fun onRenderLayout() {
        val params = bubble.layoutParams as FrameLayout.LayoutParams
        if (model.xPosition >= 0) {
            // Measured with an unspecified size to get the bubble's natural width before it is
            // laid out.
            bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            params.gravity = Gravity.START
            // Centres the bubble on xPosition without letting it pass the left edge. For example,
            // x 100 with width 80 gives a margin of 60, while x 20 with width 80 gives -20, which
            // is raised to 0.
            params.leftMargin = (model.xPosition - bubble.measuredWidth / 2).coerceAtLeast(0)
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL
            params.leftMargin = 0
        }
        bubble.layoutParams = params
    }

    override fun onPopulateView() {
        bubble.text = model.text.get(viewContext)
    }
}
