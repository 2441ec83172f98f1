/*
 * Draws two views stacked in one frame, a spinner and a check icon, and shows one of them
 * according to the model's state. onCreateView builds both children in code; onPopulateView reads
 * model.state and sets their visibility, so the component keeps no state of its own beyond the two
 * view references.
 */
package com.syrino.android.app.component.fancyspinner

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.SpinnerView

/** A large spinner that turns into a check mark when its model reaches [FancySpinnerState.CHECKED]. */
class FancySpinnerComponent(model: FancySpinnerModel) : BaseComponent<FancySpinnerComponent, FancySpinnerModel>(model) {

    /**
     * Set in onCreateView; onPopulateView reads both, so it must not run before the view is
     * created.
     */
    private lateinit var spinner: SpinnerView
    private lateinit var check: ImageView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val size = context.resources.getDimensionPixelSize(R.dimen.pixel_48dp)
        spinner = SpinnerView(context)
        check = ImageView(context).apply { setImageResource(R.drawable.check_circle_fill_16) }
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Both children get the same 48dp square centred in the frame, so the check takes the
            // spinner's exact place when it is shown.
            addView(spinner, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
            addView(check, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        }
    }

    override fun onInitializeLayout(view: View) = detachRootViewClickListener()

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // SPINNING shows the spinner and hides the check; CHECKED does the reverse.
        val checked = model.state == FancySpinnerState.CHECKED
        spinner.visibility = if (checked) View.GONE else View.VISIBLE
        check.visibility = if (checked) View.VISIBLE else View.GONE
    }
}
