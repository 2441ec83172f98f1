package com.syrino.android.features.settings.adapters

import android.view.View
import app.handlers2.SettingsClickConsumer
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import settings.callbacks.ProductSpaceDelegate

/** The spaces of a bundle: one navigation row each (ProductSpaceDelegate); a tap opens the space. */
class SettingsProductListItemAdapter :
    ListDelegationAdapter<List<OwnableSpace>>(ProductSpaceDelegate()) {

    init {
        items = emptyList()
    }

    /** A row's tap opens its space (SettingsClickConsumer kind 23), closing the list in front. */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val space = items[position]
        (holder as? BodyAdapter.BodyViewHolder)?.component?.model?.setOnClickHandler { SettingsClickConsumer(23).accept(space) }
        super.onBindViewHolder(holder, position)
    }

    /** The rows of the list. */
    class BodyAdapter {
        /** A row: a navigation button component drawn in [view]. */
        class BodyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val component: NavigationButtonComponent = NavigationButtonComponent(NavigationButtonModel()).also { it.bindView(view) }
        }
    }
}
