/*
 * Draws an add-a-network row as a plain padded TextView built in code rather than from a layout,
 * and fills it with the model's title.
 */
package com.syrino.android.features.onboarding.external.screens.selectnetwork

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrino.android.ui.components.todo.base.BaseComponent

/** Draws an [ExternalAddANetworkModel]: its title; a tap runs its click handler. */
class ExternalAddANetworkComponent(model: ExternalAddANetworkModel) :
    BaseComponent<ExternalAddANetworkComponent, ExternalAddANetworkModel>(model) {

    /**
     * Set in onCreateView, so onPopulateView must run after it or reading the lateinit field
     * throws.
     */
    private lateinit var titleView: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        TextView(inflater.context).apply { setPadding(32, 32, 32, 32) }.also { titleView = it }

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // The title is resolved against the view's context each time the view is populated.
        titleView.text = model.title.get(viewContext)
    }
}
