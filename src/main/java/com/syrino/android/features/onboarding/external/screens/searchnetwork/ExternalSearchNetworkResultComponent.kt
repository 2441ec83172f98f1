package com.syrino.android.features.onboarding.external.screens.searchnetwork

import android.view.View
import android.widget.TextView
import app.dispatch4.CallbackDispatcher
import app.wallet.callbacks.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.databinding.ComponentSearchNetworkResultBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One network found by the network search: its name; a tap hands the network to
 * [resultConsumer] (CallbackDispatcher kind 16).
 */
class ExternalSearchNetworkResultComponent(
    model: ExternalSearchNetworkResultModel,
    var resultConsumer: MNConsumer<in NetworkData> = MNConsumer { },
) : BaseComponent<ExternalSearchNetworkResultComponent, ExternalSearchNetworkResultModel>(model) {

    /** The row's views (ActionDispatcher kind 10 binds them to this component's view). */
    val binding: ComponentSearchNetworkResultBinding by lazy { ActionDispatcher(this, 10).invoke() as ComponentSearchNetworkResultBinding }

    override fun getLayoutResource(): Int = R.layout.component_search_network_result

    override fun onInitializeLayout(view: View) {
        model.setOnClickHandler(CallbackDispatcher(this, 16))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        binding.root.findViewById<TextView>(R.id.search_network_result_name).text = model.name
    }
}
