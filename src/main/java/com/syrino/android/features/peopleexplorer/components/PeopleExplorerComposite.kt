/*
 * Shows a single PeopleExplorerComponent inside a vertical LinearLayout and shares one model with
 * it, so populating the composite simply re-renders the explorer.
 */
package com.syrino.android.features.peopleexplorer.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A people explorer card in a list: the explorer with its badge row, from one model. */
class PeopleExplorerComposite(model: PeopleExplorerComponentModel = PeopleExplorerComponentModel()) :
    BaseComponent<PeopleExplorerComposite, PeopleExplorerComponentModel>(model) {

    /**
     * Built on the composite's own model, so changes made through model reach the explorer
     * directly.
     */
    val explorer = PeopleExplorerComponent(model)

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(explorer.createView(inflater, this))
        }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        // The composite draws nothing itself; all of the work goes to the explorer.
        explorer.renderAndPopulate()
    }
}
