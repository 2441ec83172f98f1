/*
 * Builds a loading row: inflates the spinner layout, adds a 24dp SpinnerView centred horizontally,
 * and gives it the model's colour on each populate. The root's click listener is removed, so
 * tapping the row does nothing.
 */
package com.syrino.android.app.component.spinner

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSpinnerBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

/** A loading row: a centred spinner in the model's [SpinnerModel.color]. */
class SpinnerComponent(model: SpinnerModel) : BaseComponent<SpinnerComponent, SpinnerModel>(model) {

    private lateinit var spinner: SpinnerView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        // Setting gravity and using LinearLayout params below assume the inflated root is a
        // LinearLayout.
        val root = ComponentSpinnerBinding.inflate(inflater, parent, false).root
        val size = inflater.context.resources.getDimensionPixelSize(R.dimen.pixel_24dp)
        spinner = SpinnerView(inflater.context)
        root.gravity = Gravity.CENTER_HORIZONTAL
        root.addView(spinner, LinearLayout.LayoutParams(size, size))
        return root
    }

    override fun onInitializeLayout(view: View) = detachRootViewClickListener()

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // The colour is set on populate rather than at creation, so a changed SpinnerModel.color
        // shows the next time the component populates.
        spinner.setColor(model.color)
    }
}
