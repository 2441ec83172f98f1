/*
 * Shows one title-bar gutter entry as a single text view built in code, styled by whether the
 * model is a button or the title. onRenderLayout applies the colour, size, weight, padding and
 * line limit. onPopulateView then fills in the model's text, resolved in the view's context.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.ui.views.CustomTextView

/** Draws a [TextGutterModel]: the bar's title (large) or a text button. */
open class TextGutterItem(model: TextGutterModel) : BaseGutterItem<TextGutterItem, TextGutterModel>(model) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View = CustomTextView(inflater.context).apply {
        id = R.id.title_gutter_text
        gravity = Gravity.CENTER_VERTICAL
        ellipsize = TextUtils.TruncateAt.END
    }

    /**
     * Casts the root view; this holds only while onCreateView returns a CustomTextView.
     */
    private val text: CustomTextView get() = rootView as CustomTextView

    override fun onRenderLayout() {
        super.onRenderLayout()
        text.setTextColor(foregroundColor)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (model.isButton) 16f else 18f)
        text.font = if (model.isButton) FontWeights.Medium else FontWeights.Bold
        // A button gets dp(12) on each side and a title gets dp(4), with dp(8) above and below
        // either way.
        val pad = dp(if (model.isButton) 12 else 4)
        text.setPadding(pad, dp(8), pad, dp(8))
        if (model.maxLines > 0) text.maxLines = model.maxLines
    }

    override fun onPopulateView() {
        text.text = model.text.get(viewContext)
    }
}
