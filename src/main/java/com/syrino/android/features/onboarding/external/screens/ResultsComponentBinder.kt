/*
 * Adapts NetworkData items to search result rows in a recycler. canBind admits only NetworkData.
 * createComponent builds a row around an empty NetworkData, and populateComponent fills it with
 * the item, wires onChosen and redraws it.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalSearchNetworkResultComponent
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalSearchNetworkResultModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Binds the network search results to [ExternalSearchNetworkResultComponent]s; a chosen network
 * goes to [onChosen].
 */
class ResultsComponentBinder(private val onChosen: (NetworkData) -> Unit = {}) : ComponentBinder<Any?> {

    override fun createComponent(): BaseComponent<*, *> = ExternalSearchNetworkResultComponent(ExternalSearchNetworkResultModel(NetworkData()))

    override fun populateComponent(component: BaseComponent<*, *>, data: Any?) {
        // These casts rely on canBind having accepted data, so any other row or item type throws
        // ClassCastException.
        val row = component as ExternalSearchNetworkResultComponent
        row.model.result = data as NetworkData
        // A new consumer is set on every bind, so a reused row reports its current network rather
        // than an earlier one.
        row.resultConsumer = com.syrino.android.app.callbacks.MNConsumer { onChosen(it) }
        row.renderAndPopulate()
    }

    override fun canBind(data: Any?): Boolean = data is NetworkData
}
