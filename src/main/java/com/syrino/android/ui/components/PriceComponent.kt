/*
 * Shows a price in a vertical column built in code: the amount text above the interval text.
 * setStyle and setHorizontalAlignment store their value and re-run only the render pass, since
 * they change colour and gravity, not text. onPopulateView fills both texts from the model and
 * hides an empty interval.
 */
package com.syrino.android.ui.components

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.HorizontalAlignableComponent

/**
 * Shows a [PriceModel]: the amount large, the interval under it. [Style.SPACE] colours the amount
 * with the model's space theme; [Style.DEFAULT] keeps it dark.
 */
class PriceComponent(model: PriceModel) :
    BaseComponent<PriceComponent, PriceModel>(model),
    HorizontalAlignableComponent<PriceComponent> {

    enum class Style { DEFAULT, SPACE }

    private var style = Style.DEFAULT
    /**
     * 1 centres, 2 aligns to the end, and any other value, the default 0 included, aligns to the
     * start.
     */
    private var alignment = 0
    private lateinit var priceText: TextView
    private lateinit var intervalText: TextView

    fun setStyle(style: Style): PriceComponent {
        this.style = style
        // Only render runs again; the texts are kept as they are.
        return renderLayout()
    }

    override fun setHorizontalAlignment(alignment: Int): PriceComponent {
        this.alignment = alignment
        return renderLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        priceText = TextView(context).apply { textSize = 24f }
        intervalText = TextView(context).apply { textSize = 13f; setTextColor(Color.GRAY) }
        column.addView(priceText)
        column.addView(intervalText)
        return column
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() {
        // The gravity is set on the column, so it positions both texts; the cast relies on
        // onCreateView returning a LinearLayout.
        val gravity = when (alignment) {
            1 -> Gravity.CENTER_HORIZONTAL
            2 -> Gravity.END
            else -> Gravity.START
        }
        (rootView as LinearLayout).gravity = gravity
        priceText.setTextColor(
            if (style == Style.SPACE) themeContext.buttonColor.get(viewContext) else Color.parseColor("#222226")
        )
        // The weight is reduced to two typefaces: any weight at or above Bold's draws bold, and
        // any weight below it draws normal.
        priceText.setTypeface(Typeface.DEFAULT, if (model.fontWeight.weight >= FontWeights.Bold.weight) Typeface.BOLD else Typeface.NORMAL)
    }

    override fun onPopulateView() {
        priceText.text = model.price.get(viewContext)
        val interval = model.interval.get(viewContext)
        intervalText.text = interval
        // With no interval text only the amount line remains.
        intervalText.visibility = if (interval.isEmpty()) View.GONE else View.VISIBLE
    }
}
