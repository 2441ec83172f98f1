/*
 * Inflates component_cancel_progress unchanged: the model holds no state and the initialize,
 * render and populate hooks do nothing, so everything shown comes from the layout.
 */
package com.syrino.android.features.onboarding.internal.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The frame of the "cancel your plan change" step; its model's click handler cancels. */
class CancelProgressComponent(model: Model = Model()) : BaseComponent<CancelProgressComponent, CancelProgressComponent.Model>(model) {

    class Model : BaseComponentModel<Model>()

    /**
     * This is the same layout that onCreateView inflates, so the two must be changed together.
     */
    override fun getLayoutResource(): Int = R.layout.component_cancel_progress

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        inflater.inflate(R.layout.component_cancel_progress, parent, false)

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {}
}
