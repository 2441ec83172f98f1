/*
 * Draws a ButtonGutterModel as a rounded, filled frame holding a centred label with a spinner of
 * size 16 stacked over it. onRenderLayout takes the fill and label colours from themeContext each
 * time it runs, and onPopulateView sets the label. onShowSpinner swaps the label for the spinner
 * while the model is busy, and performClick drops taps during that time.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.SpinnerView

/** Draws a [ButtonGutterModel]: a small button in the theme's colour, a spinner while busy. */
open class ButtonGutterItem(model: ButtonGutterModel) : BaseGutterItem<ButtonGutterItem, ButtonGutterModel>(model) {

    private lateinit var text: CustomTextView
    private lateinit var spinner: SpinnerView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val frame = FrameLayout(inflater.context).apply { id = R.id.title_gutter_button }
        text = CustomTextView(inflater.context).apply { gravity = Gravity.CENTER; font = FontWeights.Medium }
        spinner = SpinnerView(inflater.context).setSize(16)
        frame.addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        frame.addView(spinner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return frame
    }

    override fun onRenderLayout() {
        super.onRenderLayout()
        val theme = themeContext
        rootView.background = GradientDrawable().apply {
            // The background is rebuilt with a 16 dp corner radius at every render, so the
            // button's colour follows whatever themeContext gives on that render.
            cornerRadius = dp(16).toFloat()
            setColor(theme.buttonColor.get(viewContext))
        }
        rootView.setPadding(dp(12), dp(6), dp(12), dp(6))
        text.setTextColor(theme.textOnButtonColor.get(viewContext))
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        spinner.color = SpinnerView.Color.LIGHT
    }

    override fun onPopulateView() {
        text.text = model.text.get(viewContext)
    }

    override fun onShowSpinner(busy: Boolean) {
        spinner.visibility = if (busy) View.VISIBLE else View.GONE
        // The label goes INVISIBLE, not GONE, so it keeps its space and the button keeps its width
        // while the spinner shows.
        text.visibility = if (busy) View.INVISIBLE else View.VISIBLE
    }

    override fun performClick() {
        // While the model is busy, a tap is dropped here and never reaches the base click
        // handling.
        if (!model.isBusy) super.performClick()
    }
}
