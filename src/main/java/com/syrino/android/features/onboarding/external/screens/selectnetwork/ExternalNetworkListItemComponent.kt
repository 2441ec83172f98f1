package com.syrino.android.features.onboarding.external.screens.selectnetwork

import android.view.View
import android.widget.TextView
import app.ui.listeners2.MultiClickListener
import app.wallet.callbacks.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.databinding.ComponentNetworkListItemBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A network the member already belongs to, in the saved networks list; a tap switches to it (MultiClickListener kind 3). */
class ExternalNetworkListItemComponent(model: ExternalNavigateToNetworkListItem) :
    BaseComponent<ExternalNetworkListItemComponent, ExternalNavigateToNetworkListItem>(model) {

    /** The row's views (ActionDispatcher kind 14 binds them to this component's view). */
    val binding: ComponentNetworkListItemBinding by lazy { ActionDispatcher(this, 14).invoke() as ComponentNetworkListItemBinding }

    override fun getLayoutResource(): Int = R.layout.component_network_list_item

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        view.setOnClickListener(MultiClickListener(this, 3))
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        binding.root.findViewById<TextView>(R.id.network_list_item_name).text = model.name
    }
}
