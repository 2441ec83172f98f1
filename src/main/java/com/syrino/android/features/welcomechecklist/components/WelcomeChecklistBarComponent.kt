/*
 * Builds the main screen's checklist strip as one plain TextView. onRenderLayout decides from the
 * model whether it shows, and onPopulateView writes the count from the model's fields. The click
 * handler set at construction opens the checklist screen.
 */
package com.syrino.android.features.welcomechecklist.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.ui.components.todo.base.BaseComponent

/** The main screen's welcome checklist strip: "Welcome checklist: 2/5"; hidden with no items. */
class WelcomeChecklistBarComponent(model: WelcomeChecklistModel = WelcomeChecklistModel()) :
    BaseComponent<WelcomeChecklistBarComponent, WelcomeChecklistModel>(model) {

    init {
        // A tap opens the checklist itself.
        model.setOnClickHandler(MNConsumer { WelcomeChecklistFragment.create().show() })
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View = TextView(inflater.context)

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        // The strip stays GONE unless the model is visible and has at least one item. For example,
        // total 0 with isVisible true still hides it, so no "0/0" strip appears.
        rootView.visibility = if (model.isVisible && model.total > 0) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        (rootView as TextView).text = "Welcome checklist: ${model.completed}/${model.total}"
    }
}
