/*
 * Shows a centred spinner in a frame built in code, with no layout file. onCreateView makes a
 * full-width, wrap-height frame holding the spinner; onRenderLayout applies the model's colour,
 * style, padding and minimum height; onPopulateView does nothing, as there is no content to fill.
 * setStyle writes to the model and redraws only once a view exists, so it may be called before the
 * view is built.
 */
package com.syrino.android.ui.components

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

/** A centred spinner shown while a screen's content loads. */
open class PlaceholderComponent(model: PlaceholderModel) : BaseComponent<PlaceholderComponent, PlaceholderModel>(model) {

    private lateinit var spinner: SpinnerView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val frame = FrameLayout(inflater.context)
        frame.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        spinner = SpinnerView(inflater.context).setSize(32)
        frame.addView(spinner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return frame
    }

    override fun onInitializeLayout(view: View) = detachRootViewClickListener()

    override fun onRenderLayout() {
        spinner.color = model.spinnerColor
        // STYLE_EMPTY hides only the spinner; the frame keeps its padding and minimum height, so
        // the space stays.
        spinner.visibility = if (model.style == STYLE_EMPTY) View.GONE else View.VISIBLE
        val view = rootView
        val pad = resolveDimen(R.dimen.pixel_16dp)
        view.setPadding(0, pad, 0, pad)
        // heightDp is turned into pixels with the display density; e.g. 250 at density 2 gives a
        // 500 px minimum, while 0 or below gives 0, so the frame wraps the spinner plus padding.
        view.minimumHeight = if (model.heightDp > 0) {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, model.heightDp.toFloat(), view.resources.displayMetrics).toInt()
        } else 0
    }

    override fun onPopulateView() = Unit

    /** Sets the look ([STYLE_EMPTY]: no spinner, the load ended; [STYLE_SPINNER]) and redraws. */
    fun setStyle(style: Int): PlaceholderComponent {
        model.style = style
        // Before the view exists only the model changes, and the new style takes effect when
        // render first runs.
        if (hasView()) renderAndPopulate()
        return this
    }

    companion object {
        /** Nothing shown: loading ended without content. */
        const val STYLE_EMPTY = 0

        /** The spinner (the default). */
        const val STYLE_SPINNER = 1

        /**
         * Uses the model defaults: a dark spinner, wrapped height and the spinner style.
         */
        @JvmStatic
        fun darkSpinnerPlaceholder(): PlaceholderComponent = PlaceholderComponent(PlaceholderModel())

        /** A dark spinner in a 250 dp tall box. */
        @JvmStatic
        fun darkSpinner250DpPlaceholder(): PlaceholderComponent = PlaceholderComponent(PlaceholderModel().apply { heightDp = 250 })

        @JvmStatic
        fun whiteSpinnerPlaceholder(): PlaceholderComponent =
            PlaceholderComponent(PlaceholderModel().apply { spinnerColor = SpinnerView.Color.LIGHT })
    }
}
