package com.syrino.android.features.payments.components

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows a [PriceBreakdownModel]: a line per entry (title left, price right), then the confirm
 * button ([buttonClickConsumer]) and the secondary button. A tap on the breakdown's text goes to
 * [textClickCallback].
 */
class PriceBreakdownComposite(model: PriceBreakdownModel) : BaseComponent<PriceBreakdownComposite, PriceBreakdownModel>(model) {

    var textClickCallback: MNConsumer<PriceBreakdownComposite>? = null
    var buttonClickConsumer: MNConsumer<PriceBreakdownComposite>? = null

    private lateinit var lines: LinearLayout
    private lateinit var confirmButton: Button
    private lateinit var secondaryButton: Button

    /** The bundle the breakdown is for. */
    fun getBundle(): BundleData = model.bundle

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val pad = (20 * context.resources.displayMetrics.density).toInt()
            setPadding(pad, 0, pad, 0)
        }
        lines = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        confirmButton = Button(context)
        secondaryButton = Button(context)
        root.addView(lines)
        root.addView(confirmButton)
        root.addView(secondaryButton)
        return root
    }

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        lines.setOnClickListener { textClickCallback?.accept(this) }
        confirmButton.setOnClickListener { if (!model.isCalculating) buttonClickConsumer?.accept(this) }
        secondaryButton.setOnClickListener { model.onSecondaryButtonClicked.run() }
    }

    override fun onRenderLayout() {
        confirmButton.isEnabled = !model.isCalculating && model.isEnabled
        confirmButton.visibility = if (model.confirmText.isEmpty()) View.GONE else View.VISIBLE
        secondaryButton.visibility = if (model.secondaryButtonModel.isVisible && !model.secondaryButtonModel.buttonText.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        lines.removeAllViews()
        model.entries.forEach { entry ->
            val row = LinearLayout(viewContext).apply { orientation = LinearLayout.HORIZONTAL }
            val title = TextView(viewContext).apply {
                text = entry.title.get(viewContext)
                setOnClickListener { entry.titleClickListener?.run() }
            }
            val price = TextView(viewContext).apply {
                text = entry.price.get(viewContext)
                setOnClickListener { entry.priceClickHandler?.run() }
            }
            if (entry.isTotal) {
                title.setTypeface(title.typeface, Typeface.BOLD)
                price.setTypeface(price.typeface, Typeface.BOLD)
            }
            row.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(price)
            lines.addView(row)
        }
        confirmButton.text = model.confirmText.get(viewContext)
        secondaryButton.text = model.secondaryButtonModel.buttonText.get(viewContext)
    }
}
